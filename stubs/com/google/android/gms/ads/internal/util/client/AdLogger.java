// Stand-in for the ad SDK's logger.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public class AdLogger {

    public static void logError(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
