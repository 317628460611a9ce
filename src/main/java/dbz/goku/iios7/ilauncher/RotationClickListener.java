package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class RotationClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;
    final ImageView imageView;
    final RelativeLayout layout;

    RotationClickListener(MainActivity.HomeFragment fragment, RelativeLayout relativeLayout, ImageView imageView) {
        this.fragment = fragment;
        this.layout = relativeLayout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // The fragment is not used. The layout and the image are passed straight through for the
        // toggle.
        MainActivity.toggleRotation(this.layout, this.imageView);
    }
}
