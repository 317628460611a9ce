/*
 * Robolectric tests for the holder that passes video lifecycle callbacks to a controller.
 * Callbacks set before any controller is attached are kept and handed over when one is set.
 * Callbacks set later go straight to the current controller. If the controller throws
 * RemoteException, the callbacks stay in the holder for the next controller, and null callbacks
 * are rejected.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.IVideoController;
import com.google.android.gms.ads.internal.client.VideoLifecycleCallbacksWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {

    /**
     * A video controller that keeps the callbacks it is given, or fails to take them.
     */
    static class Controller implements IVideoController {
        /**
         * Holds the wrapper the holder passed in; its callbacks field is the object the test
         * handed to the holder.
         */
        VideoLifecycleCallbacksWrapper received;
        boolean failing;

        @Override
        public void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException {
            // Simulates a controller whose remote end is gone; nothing is stored before the throw.
            if (failing) {
                throw new RemoteException("gone");
            }
            received = callbacks;
        }
    }

    @Test
    public void callbacksSetBeforeAControllerReachItWhenItIsSet() {
        VideoController holder = new VideoController();
        VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
        };
        holder.setVideoLifecycleCallbacks(callbacks);
        Controller controller = new Controller();
        holder.setVideoController(controller);
        assertSame(controller, holder.getVideoController());
        // Callbacks set while no controller existed arrive wrapped once the controller is
        // attached.
        assertSame(callbacks, controller.received.callbacks);

        VideoController.VideoLifecycleCallbacks later = new VideoController.VideoLifecycleCallbacks() {
        };
        // With a controller already attached, new callbacks reach it at once and replace the
        // earlier ones.
        holder.setVideoLifecycleCallbacks(later);
        assertSame(later, controller.received.callbacks);
    }

    @Test
    public void callbacksThatAFailingControllerRefusedGoToTheNextAndNullCallbacksAreRefused() {
        VideoController holder = new VideoController();
        Controller failing = new Controller();
        failing.failing = true;
        holder.setVideoController(failing);
        VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
        };
        // The RemoteException from the failing controller is not expected to escape; the holder
        // keeps the callbacks.
        holder.setVideoLifecycleCallbacks(callbacks);
        assertNull(failing.received);
        Controller next = new Controller();
        holder.setVideoController(next);
        // The callbacks the failing controller refused are delivered when the next controller is
        // set.
        assertSame(callbacks, next.received.callbacks);

        try {
            // Null must throw NullPointerException with exactly this message.
            holder.setVideoLifecycleCallbacks(null);
            fail("null callbacks were taken");
        } catch (NullPointerException expected) {
            assertEquals("VideoLifecycleCallbacks may not be null.", expected.getMessage());
        }
    }
}
