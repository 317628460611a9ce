// Stand-in for the ad SDK's holder of the video lifecycle callbacks given to a controller.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.k;

public class t {

    public final k.a callbacks;

    public t(k.a callbacks) {
        this.callbacks = callbacks;
    }
}
