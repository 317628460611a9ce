/*
 * Robolectric tests for the base delegate that takes over an activity's window. Constructing it
 * replaces the window's callback with the delegate's own wrapper, keeps the activity as the
 * original callback, and refuses a second install on the same window. The test subclass records
 * each call that reaches it in a shared list, in order. The tests drive the wrapper directly and
 * compare that list, so the list shows the path from window callback to delegate.
 */
package android.support.v7.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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
    static class Delegate extends AppCompatDelegateImplBase {
        /**
         * Appends one entry per forwarded call, formed as kind plus number or text, so a whole
         * sequence can be checked with one toString comparison.
         */
        final List<String> seen = new ArrayList<String>();
        /**
         * Sets what dispatchKeyEvent reports; the wrapper's answer to a key event is expected to
         * follow it.
         */
        boolean takesKeys;

        Delegate(Context context, Window window) {
            // Constructing the delegate is what installs its wrapper into the window; the tests
            // depend on that side effect, not on a later call.
            super(context, window, null);
        }

        @Override
        void initWindowDecorActionBar() {
        }

        @Override
        boolean dispatchKeyEvent(KeyEvent event) {
            seen.add("key " + event.getKeyCode());
            // The key is recorded whether or not it is taken, so the log shows that the delegate
            // saw it first.
            return takesKeys;
        }

        @Override
        boolean onKeyShortcut(int keyCode, KeyEvent event) {
            seen.add("shortcut " + keyCode);
            // Always claims the shortcut, so the wrapper's dispatchKeyShortcutEvent returns true
            // in the test.
            return true;
        }

        @Override
        void onPanelClosed(int featureId, Menu menu) {
            seen.add("closed " + featureId);
        }

        @Override
        boolean onMenuOpened(int featureId, Menu menu) {
            seen.add("opened " + featureId);
            // Always accepts the menu; the test expects the wrapper to pass this true back to the
            // window.
            return true;
        }

        @Override
        ActionMode startSupportActionModeFromWindow(ActionMode.Callback callback) {
            return null;
        }

        @Override
        void onTitleChanged(CharSequence title) {
            seen.add("title " + title);
        }

        // What the window delegate leaves to the delegate that owns the window's views.
        @Override public void setSupportActionBar(Toolbar toolbar) { }
        @Override public void onCreate(Bundle savedInstanceState) { }
        @Override public void onPostCreate(Bundle savedInstanceState) { }
        @Override public void onConfigurationChanged(Configuration newConfig) { }
        @Override public void onPostResume() { }
        @Override public <T extends View> T findViewById(int id) { return null; }
        @Override public void setContentView(View view) { }
        @Override public void setContentView(int layoutId) { }
        @Override public void setContentView(View view, ViewGroup.LayoutParams params) { }
        @Override public void addContentView(View view, ViewGroup.LayoutParams params) { }
        @Override public void invalidateOptionsMenu() { }
        @Override public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() { return null; }
        @Override public boolean requestWindowFeature(int featureId) { return false; }
        @Override public boolean hasWindowFeature(int featureId) { return false; }
        @Override public ActionMode startSupportActionMode(ActionMode.Callback callback) { return null; }
        @Override public void installViewFactory() { }
        @Override public View createView(View parent, String name, Context context, AttributeSet attrs) { return null; }
        @Override public void setHandleNativeActionModesEnabled(boolean enabled) { }
        @Override public void setLocalNightMode(int mode) { }
    }

    @Test
    public void itWrapsTheWindowsCallbackOnceAndRefusesASecondInstall() {
        // setup() drives the activity through its lifecycle, so the window exists and its callback
        // is the activity itself.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        Delegate delegate = new Delegate(activity, window);
        // The callback is no longer the activity but the wrapper, and the activity is kept as the
        // original callback.
        assertNotSame(activity, window.getCallback());
        assertSame(delegate.mAppCompatWindowCallback, window.getCallback());
        assertSame(activity, delegate.mOriginalWindowCallback);
        // A second delegate on the same window must throw IllegalStateException with exactly this
        // message.
        try {
            new Delegate(activity, window);
            fail("installed twice");
        } catch (IllegalStateException expected) {
            assertEquals("AppCompat has already installed itself into the Window", expected.getMessage());
        }
        // The failed second install must leave the first wrapper in place.
        assertSame(delegate.mAppCompatWindowCallback, window.getCallback());
    }

    @Test
    public void keysReachTheOwnerFirstAndItHearsOfPanelsOpenedAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Delegate delegate = new Delegate(activity, activity.getWindow());
        Window.Callback callback = activity.getWindow().getCallback();
        // With takesKeys true, the key event counts as consumed.
        delegate.takesKeys = true;
        // KEYCODE_A is 29 and KEYCODE_B is 30, which gives the "key 29" and "shortcut 30" entries
        // below.
        assertTrue(callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(callback.dispatchKeyShortcutEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
        MenuBuilder menu = new MenuBuilder(activity);
        // FEATURE_OPTIONS_PANEL is 0, which gives the "opened 0" and "closed 0" entries.
        assertTrue(callback.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu));
        callback.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
        // With a null menu the wrapper is expected to create no panel menu, and nothing is
        // recorded.
        assertFalse(callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, null));
        delegate.setTitle("Title");
        // The entries follow the calls above in order: key, shortcut, menu opened, menu closed,
        // then setTitle reaching onTitleChanged.
        assertEquals("[key 29, shortcut 30, opened 0, closed 0, title Title]", delegate.seen.toString());
        // The delegate's title is expected to match the activity's title.
        assertEquals(activity.getTitle(), delegate.getTitle());
    }
}
