/*
 * A test helper that sets up a simulated phone for the launcher tests. It installs a small set of
 * launchable apps on Robolectric's package manager, some of which answer dial, web, SMS or camera
 * intents. It then resets MainActivity's static state and starts the launcher through its full
 * lifecycle. It also moves time forward on the main looper, either alone or while drawing frames,
 * for work that only happens as frames are drawn.
 */
package dbz.goku.iios7.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import dbz.goku.iios7.ilauncher.settings.SetWallPaper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The simulated phone's part: launchable apps installed on Robolectric's package manager, and the
 * launcher started on it as the phone starts it.
 */
final class Device {

    /**
     * The package names the tests use to find, launch or remove these apps.
     */
    static final String PHONE = "com.android.dialer";
    static final String MESSAGES = "com.android.messaging";
    static final String BROWSER = "com.android.chrome";
    static final String CAMERA = "com.android.camera";
    static final String GMAIL = "com.google.android.gm";
    static final String MAPS = "com.google.android.apps.maps";
    static final String WHATSAPP = "com.whatsapp";
    static final String FACEBOOK = "com.facebook.katana";
    static final String NOTES = "org.notes";
    static final String GAME = "org.game2048";
    static final String BOOKS = "org.books";

    /**
     * A handful of apps: the dock's four, two suggested ones, two social ones and three others,
     * labelled under several letters and one digit.
     */
    static void installPhoneApps(Application application) {
        // Phone also answers ACTION_DIAL.
        install(application, PHONE, "Phone", new IntentFilter(Intent.ACTION_DIAL));
        // The phone app comes with the system.
        PackageInfo phone = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(PHONE);
        // The flag is added with OR, so any flags the package already had are kept.
        phone.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        install(application, MESSAGES, "Messages");
        // Makes Messages the default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(MESSAGES);
        // The browser answers VIEW intents for http links.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install(application, BROWSER, "Chrome", web);
        // Camera answers image capture; ControlCenterTest removes this package to test the
        // missing-camera toast.
        install(application, CAMERA, "Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        install(application, GMAIL, "Gmail");
        install(application, MAPS, "Maps");
        install(application, WHATSAPP, "WhatsApp");
        install(application, FACEBOOK, "Facebook");
        install(application, NOTES, "Notes");
        install(application, GAME, "2048");
        install(application, BOOKS, "Books");
    }

    /**
     * Installs the handful of apps and starts the launcher; launch() starts it again. The launcher
     * keeps its state in static fields, which outlive one test in Robolectric, so they are put back
     * to a fresh start's values.
     */
    static ActivityController<MainActivity> startLauncher() {
        // Installing runs on every start, before the activity exists, so the launcher's first app
        // query sees all eleven apps.
        installPhoneApps(RuntimeEnvironment.getApplication());
        return launch();
    }

    static ActivityController<MainActivity> launch() {
        // These statics keep their values across tests in one JVM, so each is set back to a fresh
        // launch's value before building the activity.
        MainActivity.dragging = false;
        MainActivity.folderOpen = false;
        MainActivity.folderFromList = false;
        MainActivity.needsRefresh = false;
        MainActivity.needsReorder = false;
        MainActivity.needsBlur = false;
        // -1 means no reorder position is pending.
        MainActivity.reorderIndex = -1;
        MainActivity.dropTargetLayout = null;
        MainActivity.dragStartX = 0;
        MainActivity.dragStartY = 0;
        MainActivity.pendingItems.clear();
        SetWallPaper.selectedWallpaper = null;
        // setup() runs the activity through create, start, post-create, resume and becoming
        // visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Lets the main looper run for that long: animations end, posted work runs.
     */
    static void passTime(long millis) {
        // Runs the main looper's tasks that fall due within the given time, including delayed
        // posts and animation steps.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets that much time pass while the screen is drawn every 16 ms, as the phone does; drawing
     * moves the drawer and the pager along their slides.
     */
    static void drawFrames(View screen, long millis) {
        // The screen must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps time in 16 ms increments from 0 while below millis. For 1000 that is 63 frames and
        // 1008 ms in all, since the last step starts at 992.
        for (long time = 0; time < millis; time += 16) {
            passTime(16);
            screen.draw(canvas);
        }
    }

    /**
     * Installs a launchable app; each extra filter is answered by its main activity by default.
     */
    static void install(Application application, String packageName, String label, IntentFilter... filters) {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // An empty file stands in as the package's source so sourceDir points at an existing path.
        File apk = new File(application.getFilesDir(), packageName + ".apk");
        try {
            apk.createNewFile();
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so a failed install stops the test at once.
            throw new IllegalStateException(e);
        }
        info.applicationInfo.sourceDir = apk.getPath();
        packageManager.installPackage(info);
        // Each app gets a single main activity named by its package plus ".Main", and every filter
        // below is attached to it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter makes the app show up wherever launchable apps are queried.
        packageManager.addIntentFilterForActivity(main, launcher);
        for (IntentFilter filter : filters) {
            // Implicit startActivity intents always carry CATEGORY_DEFAULT, so a filter without it
            // would never match. The caller's filter objects are changed in place.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }
}
