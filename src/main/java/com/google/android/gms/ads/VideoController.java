package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.IVideoController;
import com.google.android.gms.ads.internal.client.VideoLifecycleCallbacksWrapper;
import com.google.android.gms.ads.internal.util.client.AdLogger;
import com.google.android.gms.b.od;
import com.google.android.gms.common.internal.Preconditions;

@od
public final class VideoController {
    /**
     * One lock guards both fields, so the controller and the callbacks are always paired
     * consistently.
     */
    private final Object lock = new Object();
    private IVideoController videoController;
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public IVideoController getVideoController() {
        IVideoController controller;
        synchronized (this.lock) {
            controller = this.videoController;
        }
        return controller;
    }

    public void setVideoController(IVideoController videoController) {
        synchronized (this.lock) {
            this.videoController = videoController;
            // Callbacks registered before a controller exists are replayed onto it. The nested
            // lock is re-entrant.
            if (this.videoLifecycleCallbacks != null) {
                setVideoLifecycleCallbacks(this.videoLifecycleCallbacks);
            }
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        Preconditions.checkNotNull(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.videoLifecycleCallbacks = videoLifecycleCallbacks;
            if (this.videoController != null) {
                try {
                    // A RemoteException is only logged, and the callbacks stay stored for the next
                    // controller.
                    this.videoController.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    AdLogger.logError("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }
}
