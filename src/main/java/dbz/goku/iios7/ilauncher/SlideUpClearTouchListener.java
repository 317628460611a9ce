/*
 * Runs on every touch event, not only on a press: it plays the bottom_up animation on
 * MainActivity.controlCenter, makes that panel visible, and clears any animation on the touched
 * view. Returning false lets the view's own touch handling still run.
 */
package dbz.goku.iios7.ilauncher;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SlideUpClearTouchListener implements View.OnTouchListener {
    final MainActivity.HomeFragment fragment;

    SlideUpClearTouchListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Animation animationUp = AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.bottom_up);
        MainActivity.controlCenter.startAnimation(animationUp);
        MainActivity.controlCenter.setVisibility(View.VISIBLE);
        v.clearAnimation();
        return false;
    }
}
