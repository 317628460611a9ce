package android.support.v7.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.view.b;
import android.support.v7.view.menu.k;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowDelegateTest {

    /**
     * An owner of the window that notes what reaches it.
     */
    static class Delegate extends p {
        final List<String> seen = new ArrayList<String>();
        boolean takesKeys;

        Delegate(Context context, Window window) {
            super(context, window, null);
        }

        @Override
        void l() {
        }

        @Override
        boolean a(KeyEvent event) {
            seen.add("key " + event.getKeyCode());
            return takesKeys;
        }

        @Override
        boolean a(int keyCode, KeyEvent event) {
            seen.add("shortcut " + keyCode);
            return true;
        }

        @Override
        void a(int featureId, Menu menu) {
            seen.add("closed " + featureId);
        }

        @Override
        boolean b(int featureId, Menu menu) {
            seen.add("opened " + featureId);
            return true;
        }

        @Override
        b a(b.a callback) {
            return null;
        }

        @Override
        void b(CharSequence title) {
            seen.add("title " + title);
        }
    }

    @Test
    public void itWrapsTheWindowsCallbackOnceAndRefusesASecondInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        Delegate delegate = new Delegate(activity, window);
        assertNotSame(activity, window.getCallback());
        assertSame(delegate.d, window.getCallback());
        assertSame(activity, delegate.c_3);
        try {
            new Delegate(activity, window);
            fail("installed twice");
        } catch (IllegalStateException expected) {
            assertEquals("AppCompat has already installed itself into the Window", expected.getMessage());
        }
        assertSame(delegate.d, window.getCallback());
    }

    @Test
    public void keysReachTheOwnerFirstAndItHearsOfPanelsOpenedAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Delegate delegate = new Delegate(activity, activity.getWindow());
        Window.Callback callback = activity.getWindow().getCallback();
        delegate.takesKeys = true;
        assertTrue(callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(callback.dispatchKeyShortcutEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
        k menu = new k(activity);
        assertTrue(callback.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu));
        callback.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
        assertFalse(callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, null));
        delegate.a("Title");
        assertEquals("[key 29, shortcut 30, opened 0, closed 0, title Title]", delegate.seen.toString());
        assertEquals(activity.getTitle(), delegate.r());
    }
}
