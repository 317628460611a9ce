package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.c;
import com.google.android.gms.ads.internal.client.t;
import com.google.android.gms.ads.internal.util.client.d;
import com.google.android.gms.b.od;
import com.google.android.gms.common.internal.e;

@od
public final class k {
    /**
     * One lock guards both b and c, so the controller and the callbacks are always paired
     * consistently.
     */
    private final Object a = new Object();
    private c b;
    private a c;

    public static abstract class a {
        public void a() {
        }
    }

    public c a() {
        c controller;
        synchronized (this.a) {
            controller = this.b;
        }
        return controller;
    }

    public void a(c videoController) {
        synchronized (this.a) {
            this.b = videoController;
            // Callbacks registered before a controller exists are replayed onto it. The nested
            // lock is re-entrant.
            if (this.c != null) {
                a(this.c);
            }
        }
    }

    public void a(a videoLifecycleCallbacks) {
        e.a(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = videoLifecycleCallbacks;
            if (this.b != null) {
                try {
                    // A RemoteException is only logged, and the callbacks stay stored for the next
                    // controller.
                    this.b.a(new t(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    d.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }
}
