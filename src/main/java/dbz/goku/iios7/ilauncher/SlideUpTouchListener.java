/*
 * For every touch event it receives, starts the bottom_up animation on MainActivity.controlCenter
 * and makes the panel visible. Returning false leaves the event unconsumed, so the view's own
 * onTouchEvent also runs.
 */
package dbz.goku.iios7.ilauncher;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SlideUpTouchListener implements View.OnTouchListener {
    final MainActivity.HomeFragment fragment;

    SlideUpTouchListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Animation animationUp = AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.bottom_up);
        MainActivity.controlCenter.startAnimation(animationUp);
        MainActivity.controlCenter.setVisibility(View.VISIBLE);
        return false;
    }
}
