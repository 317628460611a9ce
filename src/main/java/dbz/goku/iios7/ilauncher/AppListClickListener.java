package dbz.goku.iios7.ilauncher;

import android.view.Gravity;
import android.view.View;

class AppListClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    AppListClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // drawerLayout is static and may not exist yet, so the click is ignored until it does.
        if (MainActivity.drawerLayout != null) {
            MainActivity.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
