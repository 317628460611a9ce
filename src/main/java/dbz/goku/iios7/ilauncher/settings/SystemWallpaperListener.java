/*
 * Chooses the system wallpaper option: sets selectedWallpaper to "SystemWallpaper" and stores it
 * under "WALLPAPER" in the cache and the database, the same way SetWallpaperListener does, then
 * closes the screen.
 */
package dbz.goku.iios7.ilauncher.settings;

import android.view.View;
import android.widget.Toast;

import dbz.goku.iios7.ilauncher.MainActivity;
import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.util.AppSettings;

/**
 * On click listener for system wallpaper.
 */
class SystemWallpaperListener implements View.OnClickListener {
    final SetWallPaper wallPaper;

    SystemWallpaperListener(SetWallPaper wallPaper) {
        this.wallPaper = wallPaper;
    }

    @Override
    public void onClick(View view) {
        // This runs unconditionally and overwrites any tile choice, so the saved value names the
        // system option rather than a tile.
        SetWallPaper.selectedWallpaper = "SystemWallpaper";
        Toast.makeText(wallPaper, "System Wallpaper set successfully", Toast.LENGTH_SHORT).show();
        MainActivity.needsBlur = true;

        AppSettings.settingsCache.put("WALLPAPER", SetWallPaper.selectedWallpaper);
        // Save in database
        AppDatabase database = new AppDatabase(wallPaper);
        database.open();
        database.saveSetting("WALLPAPER", SetWallPaper.selectedWallpaper);
        database.close();
        wallPaper.finish();
    }
}
