// Stand-in for the ad SDK's video controller, which VideoController hands the lifecycle callbacks to.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface IVideoController {

    void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException;
}
