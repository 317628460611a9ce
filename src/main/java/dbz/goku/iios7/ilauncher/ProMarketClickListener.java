package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProMarketClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    ProMarketClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any failure, such as having no store app, is swallowed, so the click does nothing.
            MainActivity.appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "dbz.goku.iios7.ilauncherpro")));
        } catch (Exception e) {
        }
    }
}
