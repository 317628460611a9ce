// Stand-in for the ad SDK's InterstitialAd (an ad service, not rebuilt here). There is no ad server:
// an ad that was requested counts as loaded, and show() displays nothing, logs and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    /**
     * The context is dropped in this stub, while the SDK's InterstitialAd uses it to load and
     * display ads.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "interstitial shown for " + adUnitId);
        }
    }
}
