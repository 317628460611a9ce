/*
 * Wraps an installed app's ApplicationInfo and loads its icon and label through the
 * PackageManager, depending on whether the APK at sourceDir exists. getIcon and getLabel return
 * null until loadIcon and loadLabel have run. When the APK is missing, the default app icon or the
 * package name is used, and later load calls retry.
 */
package dbz.goku.iios7.ilauncher.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

public class AppEntry {

    private final Context context;

    private final ApplicationInfo appInfo;
    private final File apkFile;

    private Drawable icon;
    private String label;
    private String pendingName;
    private boolean loaded;
    private boolean labelLoaded;

    /**
     * With null info both fields stay null, and getPackageName, loadIcon and loadLabel then throw
     * NullPointerException.
     */
    public AppEntry(Context context, ApplicationInfo info) {
        this.context = context;
        if (info != null) {
            appInfo = info;
            apkFile = new File(info.sourceDir);
        } else {
            appInfo = null;
            apkFile = null;
        }
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getPackageName() {
        return getAppInfo().packageName;
    }

    public String getLabel() {
        return label;
    }

    public void loadIcon() {
        if (icon == null) {
            if (apkFile.exists()) {
                // loaded stays false on this path, so the next loadIcon call loads the icon once
                // more and only then sets loaded.
                icon = appInfo.loadIcon(context.getPackageManager());
            } else {
                loaded = false;
                icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
        } else if (!loaded) {
            if (apkFile.exists()) {
                loaded = true;
                icon = appInfo.loadIcon(context.getPackageManager());
            }
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public void loadLabel() {
        // While labelLoaded is false the label is recomputed, falling back to the package name.
        if ((label == null) && (pendingName == null) || labelLoaded != true) {
            if (!apkFile.exists()) {
                labelLoaded = false;
                label = appInfo.packageName;
            } else {
                labelLoaded = true;
                CharSequence appLabel = appInfo.loadLabel(context.getPackageManager());
                // A null label from the package manager falls back to the package name.
                label = appLabel != null ? appLabel.toString() : appInfo.packageName;
            }
        }
    }
}
