/*
 * Click handler that starts the SetWallPaper screen as an explicit activity from the held
 * fragment. It must run while the fragment is attached, because a null getActivity makes the
 * Intent constructor throw.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.view.View;

import dbz.goku.iios7.ilauncher.settings.SetWallPaper;

class WallpaperClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    WallpaperClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The intent names SetWallPaper by class, with fragment.getActivity() as the context.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), SetWallPaper.class));
    }
}
