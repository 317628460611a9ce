package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class DimBrightnessClickListener implements View.OnClickListener
{
    final MainActivity.HomeFragment host;
    final RelativeLayout layout;
    final ImageView icon;

    DimBrightnessClickListener(MainActivity.HomeFragment homeFragment, RelativeLayout relativeLayout, ImageView imageView)
    {
        this.host = homeFragment;
        this.layout = relativeLayout;
        this.icon = imageView;
    }

    @Override
    public void onClick(View view)
    {
        // Delegates to toggleDimBrightness with the layout and icon captured at construction; the
        // host is stored but unused here.
        MainActivity.toggleDimBrightness(layout, icon);
    }
}
