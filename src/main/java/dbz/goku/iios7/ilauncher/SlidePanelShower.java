/*
 * Swipe listener that, on an upward swipe, plays the bottom-up animation on the shared control
 * center panel and makes it visible.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dbz.goku.iios7.ilauncher.util.SwipeTouchListener;

class SlidePanelShower extends SwipeTouchListener
{
    final MainActivity.HomeFragment folder;

    SlidePanelShower(MainActivity.HomeFragment homeFragment, Context context)
    {
        super(context);
        this.folder = homeFragment;
    }

    @Override
    public void onSwipeUp()
    {
        // The animation is loaded from the fragment's context, so the fragment must be attached
        // when the swipe arrives.
        final Animation slideUp = AnimationUtils.loadAnimation(folder.getContext(), R.anim.bottom_up);
        MainActivity.controlCenter.startAnimation(slideUp);
        MainActivity.controlCenter.setVisibility(View.VISIBLE);
    }
}
