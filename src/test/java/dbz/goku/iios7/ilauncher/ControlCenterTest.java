/*
 * Robolectric tests for the launcher's control center. A menu key press, a touch on either of two
 * top views, or an upward swipe on the home screen shows it; a tap on the overlay or on the
 * panel's top bar hides it. The tests also cover the toggle tiles for brightness, Bluetooth, wifi
 * and rotation, the dialog shown when write-settings access is missing, and the shortcut tiles
 * that start other screens. Each test starts the launcher through Device and then reaches views by
 * child index from the static view fields MainActivity keeps, so the tests depend on the panel's
 * child order.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dbz.goku.iios7.ilauncher.settings.SetWallPaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ControlCenterTest {

    /**
     * The control center's panel: its top bar first, then the toggles, settings, the brightness
     * row, the ads and rate row and the four shortcuts.
     */
    static ViewGroup panel() {
        // The panel sits two levels inside controlCenterBlur, each time as the first child.
        return (ViewGroup) ((ViewGroup) MainActivity.controlCenterBlur.getChildAt(0)).getChildAt(0);
    }

    static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends only an ACTION_DOWN at x 10; the views under test respond to the press itself,
        // with no move or up event needed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    static int shown() {
        // The control center starts as GONE and becomes VISIBLE when shown.
        return MainActivity.controlCenter.getVisibility();
    }

    @Test
    public void theControlCenterSlidesUpFromSwipeArrowDotsOrMenuAndHidesOnATapOutsideOrOnItsTop() {
        MainActivity activity = Device.startLauncher().get();
        assertEquals(View.GONE, shown());
        View screen = activity.getWindow().getDecorView();
        // A full press, down then up, of the menu key is sent through the decor view, as a real
        // key press arrives.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, shown());
        // Clicking the overlay around the panel hides it.
        MainActivity.controlCenter.performClick();
        assertEquals(View.GONE, shown());

        // A press 5 pixels below the top of this view shows the control center.
        touch(activity.findViewById(R.id.bottonOptionClick), 5);
        assertEquals(View.VISIBLE, shown());
        // Child 0 of the panel is the top bar, and clicking it hides the control center.
        panel().getChildAt(0).performClick();
        assertEquals(View.GONE, shown());

        touch(activity.findViewById(R.id.titles), 5);
        assertEquals(View.VISIBLE, shown());
        MainActivity.controlCenter.performClick();
        assertEquals(View.GONE, shown());

        View home = (View) MainActivity.controlCenter.getParent();
        long down = SystemClock.uptimeMillis();
        // The qualifiers give a 1080 by 1920 pixel screen (360 by 640 dp at 3x). The drag starts
        // at y 1500 in the lower part and ends 600 pixels higher within 40 ms.
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 500, 1200, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 500, 900, 0));
        assertEquals(View.VISIBLE, shown());
    }

    static void assertTile(int tile, int base, int icon, String toast) {
        // Each toggle tile's first child is a RelativeLayout. Its background shows the on or off
        // state, and its first child ImageView shows the icon.
        RelativeLayout iconBase = (RelativeLayout) ((ViewGroup) panel().getChildAt(tile)).getChildAt(0);
        panel().getChildAt(tile).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The drawables are identified by the resource ids they were loaded from.
        assertEquals(base, shadowOf(iconBase.getBackground()).getCreatedFromResId());
        assertEquals(icon, shadowOf(((ImageView) iconBase.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachToggleChangesItsSystemSettingAndItsLookWithAToast() {
        Context context = RuntimeEnvironment.getApplication();
        // Brightness starts at 200. Dimming sets 10, and undimming sets 255 rather than going back
        // to 200.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Device.startLauncher();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wifi is on before the wifi tile is touched, so the first click on it turns wifi off,
        // unlike the other tiles.
        wifi.setWifiEnabled(true);

        // Tiles 1 to 4 are brightness, Bluetooth, wifi and rotation. Each is clicked twice, and
        // the white corner marks the on state.
        assertTile(1, R.drawable.circle_white_corner, R.drawable.dimbright_white, "Dim brightness");
        assertEquals(10, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // The brightness bar follows the dimmed value.
        assertEquals(10, MainActivity.brightnessBar.getProgress());
        assertTile(1, R.drawable.circle_black_corner, R.drawable.dimbright, "Dim brightness disabled");
        assertEquals(255, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        assertTile(2, R.drawable.circle_white_corner, R.drawable.bluethooth_white, "Bluetooth enabled");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTile(2, R.drawable.circle_black_corner, R.drawable.bluetooth, "Bluetooth disabled");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        assertTile(3, R.drawable.circle_black_corner, R.drawable.wifi, "Wifi Off");
        assertFalse(wifi.isWifiEnabled());
        assertTile(3, R.drawable.circle_white_corner, R.drawable.wifi_white, "Wifi On");
        assertTrue(wifi.isWifiEnabled());

        assertTile(4, R.drawable.circle_white_corner, R.drawable.auto_rotate_white, "Rotation ON");
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTile(4, R.drawable.circle_black_corner, R.drawable.auto_rotate, "Rotation OFF");
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        // Drives the bar's listener directly as a drag would: start, move to 120 marked as from
        // the user, stop. The system brightness then becomes 120.
        android.widget.SeekBar.OnSeekBarChangeListener slider = shadowOf(MainActivity.brightnessBar).getOnSeekBarChangeListener();
        slider.onStartTrackingTouch(MainActivity.brightnessBar);
        slider.onProgressChanged(MainActivity.brightnessBar, 120, true);
        slider.onStopTrackingTouch(MainActivity.brightnessBar);
        assertEquals(120, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void withoutTheWriteSettingsGrantADialogOffersTheScreenThatGrantsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the app op for WRITE_SETTINGS to errored, so the launcher has no grant to change
        // system settings.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = Device.startLauncher().get();
        // Clears intents from startup so the next started activity is the one this test causes.
        shadowOf(activity).clearNextStartedActivities();
        panel().getChildAt(4).performClick();
        // The default -1 coming back shows the rotation setting was never written.
        assertEquals(-1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grant screen starts from work posted after the button click, so the looper is run
        // for 10 ms first.
        Device.passTime(10);
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // The grant screen is opened for this app's own package.
        assertEquals("package:" + context.getPackageName(), grant.getDataString());
    }

    @Test
    public void theShortcutsOpenTheirScreensAndOneWithoutAnAppGivesItsToast() {
        MainActivity activity = Device.startLauncher().get();
        // The drawer is closed without animation, so the drawer check later sees an open caused
        // only by tile 8.
        MainActivity.drawerLayout.closeDrawer(Gravity.LEFT, false);
        shadowOf(activity).clearNextStartedActivities();
        ViewGroup panel = panel();
        // Child 7 is the ads and rate row. Its child 0 opens the store listing of the package with
        // the "pro" suffix, and its child 2 opens this app's listing.
        ViewGroup adsAndRate = (ViewGroup) panel.getChildAt(7);
        // Tiles 5, 9 and 11 start settings, camera capture and set-alarm intents. Tile 10 opens
        // SetWallPaper and tile 8 opens the drawer.
        int[] shortcuts = {5, 9, 11};
        String[] actions = {Settings.ACTION_SETTINGS, MediaStore.ACTION_IMAGE_CAPTURE, "android.intent.action.SET_ALARM"};
        for (int i = 0; i < shortcuts.length; i++) {
            panel.getChildAt(shortcuts[i]).performClick();
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
        panel.getChildAt(10).performClick();
        assertEquals(SetWallPaper.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        adsAndRate.getChildAt(0).performClick();
        assertEquals("market://details?id=dbz.goku.iios7.ilauncherpro", shadowOf(activity).getNextStartedActivity().getDataString());
        adsAndRate.getChildAt(2).performClick();
        assertEquals("market://details?id=dbz.goku.iios7.ilauncher", shadowOf(activity).getNextStartedActivity().getDataString());

        panel.getChildAt(8).performClick();
        // The drawer moves only as frames are drawn, so a second of frames lets its slide finish.
        Device.drawFrames(activity.getWindow().getDecorView(), 1000);
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // From here, Robolectric refuses to start an intent no installed activity answers. Device
        // installs nothing for SET_ALARM, so the alarm tile shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        panel.getChildAt(11).performClick();
        assertEquals("Sorry, Not able to find default alarm application", ShadowToast.getTextOfLatestToast());
        // Removing the camera app leaves nothing to answer the image-capture intent, so tile 9 now
        // gives its toast.
        shadowOf(activity.getPackageManager()).deletePackage(Device.CAMERA);
        panel.getChildAt(9).performClick();
        assertEquals("Sorry, Not able to find default camera application", ShadowToast.getTextOfLatestToast());
    }
}
