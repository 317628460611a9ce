// Stand-in for the ad SDK's holder of the video lifecycle callbacks given to a controller.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.VideoController;

public class VideoLifecycleCallbacksWrapper {

    public final VideoController.VideoLifecycleCallbacks callbacks;

    public VideoLifecycleCallbacksWrapper(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
