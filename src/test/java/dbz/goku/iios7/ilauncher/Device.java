package dbz.goku.iios7.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.IOException;

/**
 * The simulated phone's part: launchable apps installed on Robolectric's package manager.
 */
final class Device {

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
        install(application, PHONE, "Phone", new IntentFilter(Intent.ACTION_DIAL));
        install(application, MESSAGES, "Messages");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(MESSAGES);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install(application, BROWSER, "Chrome", web);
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
     * Installs a launchable app; each extra filter is answered by its main activity by default.
     */
    static void install(Application application, String packageName, String label, IntentFilter... filters) {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(application.getFilesDir(), packageName + ".apk");
        try {
            apk.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        info.applicationInfo.sourceDir = apk.getPath();
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        for (IntentFilter filter : filters) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }
}
