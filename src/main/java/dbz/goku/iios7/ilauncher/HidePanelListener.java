/*
 * Click handler that closes the control center panel: when the panel exists and is visible, it
 * closes the activity's options menu, plays the slide-down animation and hides the panel.
 */
package dbz.goku.iios7.ilauncher;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class HidePanelListener implements View.OnClickListener
{
    final MainActivity.HomeFragment host;

    HidePanelListener(MainActivity.HomeFragment homeFragment)
    {
        this.host = homeFragment;
    }

    @Override
    public void onClick(View view)
    {
        // The null and visibility checks make any tap a no-op once the panel is absent or hidden.
        if (MainActivity.controlCenter != null && MainActivity.controlCenter.getVisibility() == View.VISIBLE)
        {
            ((Activity) MainActivity.appContext).closeOptionsMenu();
            Animation slideDown = AnimationUtils.loadAnimation(MainActivity.appContext, R.anim.bottom_down);
            MainActivity.controlCenter.startAnimation(slideDown);
            MainActivity.controlCenter.setVisibility(View.GONE);
        }
    }
}
