/*
 * Click handler that opens the system settings screen from the fragment with request code 0, so
 * the fragment's onActivityResult hears when it returns; no exception is caught here.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    SettingsClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
    }
}
