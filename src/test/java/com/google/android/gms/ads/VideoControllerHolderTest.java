package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.c;
import com.google.android.gms.ads.internal.client.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerHolderTest {

    /**
     * A video controller that keeps the callbacks it is given, or fails to take them.
     */
    static class Controller implements c {
        t received;
        boolean failing;

        @Override
        public void a(t callbacks) throws RemoteException {
            if (failing) {
                throw new RemoteException("gone");
            }
            received = callbacks;
        }
    }

    @Test
    public void callbacksSetBeforeAControllerReachItWhenItIsSet() {
        k holder = new k();
        k.a callbacks = new k.a() {
        };
        holder.a(callbacks);
        Controller controller = new Controller();
        holder.a(controller);
        assertSame(controller, holder.a());
        assertSame(callbacks, controller.received.callbacks);

        k.a later = new k.a() {
        };
        holder.a(later);
        assertSame(later, controller.received.callbacks);
    }

    @Test
    public void callbacksThatAFailingControllerRefusedGoToTheNextAndNullCallbacksAreRefused() {
        k holder = new k();
        Controller failing = new Controller();
        failing.failing = true;
        holder.a(failing);
        k.a callbacks = new k.a() {
        };
        holder.a(callbacks);
        assertNull(failing.received);
        Controller next = new Controller();
        holder.a(next);
        assertSame(callbacks, next.received.callbacks);

        try {
            holder.a((k.a) null);
            fail("null callbacks were taken");
        } catch (NullPointerException expected) {
            assertEquals("VideoLifecycleCallbacks may not be null.", expected.getMessage());
        }
    }
}
