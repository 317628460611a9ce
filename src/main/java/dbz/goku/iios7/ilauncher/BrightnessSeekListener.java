/*
 * Copies a seek bar's progress into the system setting "screen_brightness" when a touch starts and
 * when it stops. Each write depends on a cached boolean in MainActivity.prefs. On Android M and
 * later, while that flag is false, the start of a touch checks Settings.System.canWrite: it caches
 * true if writing is allowed, or else shows a dialog wired to BrightnessConfirmListener and
 * BrightnessCancelListener.
 */
package dbz.goku.iios7.ilauncher;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.widget.SeekBar;

import dbz.goku.iios7.ilauncher.util.AppSettings;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    int brightness = 0;
    final MainActivity.HomeFragment fragment;

    BrightnessSeekListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only records the value; writes happen in the tracking callbacks, so the write at touch
        // start uses the value left by the previous drag, or 0 before any change.
        this.brightness = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (MainActivity.prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) {
            Settings.System.putInt(MainActivity.appContext.getContentResolver(), "screen_brightness", this.brightness);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(MainActivity.appContext)) {
                MainActivity.prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, true).apply();
                // Returns without writing, so the first touch after permission is granted only
                // caches the flag and the stop callback does the first write.
                return;
            }
            new AlertDialog.Builder(MainActivity.appContext).setTitle("Permission").setMessage("you need to give permission to use this feature from system setting for open setting click OK button").setPositiveButton(android.R.string.ok, new BrightnessConfirmListener(this)).setNegativeButton(android.R.string.cancel, new BrightnessCancelListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (MainActivity.prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) {
            Settings.System.putInt(MainActivity.appContext.getContentResolver(), "screen_brightness", this.brightness);
        }
    }
}
