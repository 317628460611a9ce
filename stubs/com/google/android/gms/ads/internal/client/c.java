// Stand-in for the ad SDK's video controller, which k hands the lifecycle callbacks to.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface c {

    void a(t callbacks) throws RemoteException;
}
