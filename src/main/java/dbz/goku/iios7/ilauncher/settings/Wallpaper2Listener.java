/*
 * Marks the second tile as chosen: the first tile loses its background, the second tile gets the
 * selected drawable, and selectedWallpaper becomes "wallpaper2".
 */
package dbz.goku.iios7.ilauncher.settings;

import android.view.View;
import android.widget.ImageView;

import dbz.goku.iios7.ilauncher.R;

/**
 * On click listener for second wallpaper.
 */
class Wallpaper2Listener implements View.OnClickListener {
    final ImageView view;
    final ImageView view1;
    final SetWallPaper activity;
    Wallpaper2Listener(SetWallPaper activity, ImageView view, ImageView view1) {
        this.activity = activity;
        this.view = view;
        this.view1 = view1;
    }

    @Override
    public void onClick(View view) {
        // this.view is needed because the onClick parameter shadows the field; the field holds the
        // first tile.
        this.view.setBackgroundResource(0);
        view1.setBackgroundResource(R.drawable.wallpaper_selected);
        SetWallPaper.selectedWallpaper = "wallpaper2";
    }
}
