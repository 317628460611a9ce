// Stand-in for the ad SDK's MobileAds (an ad service, not rebuilt here): nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
