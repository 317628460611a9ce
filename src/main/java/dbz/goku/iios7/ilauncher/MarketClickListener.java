package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    MarketClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any failure is swallowed silently, as in the pro-version listener, with no toast.
            MainActivity.appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "dbz.goku.iios7.ilauncher")));
        } catch (Exception e) {
        }
    }
}
