/*
 * Saves the tile choice when the set-wallpaper button is tapped, or shows a prompt and leaves the
 * screen open if selectedWallpaper is still null.
 */
package dbz.goku.iios7.ilauncher.settings;

import android.view.View;
import android.widget.Toast;

import dbz.goku.iios7.ilauncher.MainActivity;
import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.util.AppSettings;

/**
 * On click listener for setting wallpaper
 */
class SetWallpaperListener implements View.OnClickListener {
    final SetWallPaper activity;

    SetWallpaperListener(SetWallPaper activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SetWallPaper.selectedWallpaper != null) {
            Toast.makeText(activity, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            MainActivity.needsBlur = true;

            // The in-memory settings cache is updated first so the new value can be read at once.
            // The database is then opened, written and closed within this same tap, before finish
            // closes the screen.
            AppSettings.settingsCache.put("WALLPAPER", SetWallPaper.selectedWallpaper);
            // Save in database
            AppDatabase database = new AppDatabase(activity);
            database.open();
            database.saveSetting("WALLPAPER", SetWallPaper.selectedWallpaper);
            database.close();
            activity.finish();
        } else {
            Toast.makeText(activity, "Please first select wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
