/*
 * Turns scroll gestures on the drawer into section jumps: each scroll moves the fragment's shared
 * offsets and repositions the alphabet index, and while both offsets are non-negative it asks the
 * fragment to select the matching section.
 */
package dbz.goku.iios7.ilauncher.drawer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NavigationDrawerFragment fragment;

    DrawerGestureListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // distanceX and distanceY are the previous position minus the current one, so subtracting
        // them makes the offsets follow the finger.
        fragment.scrollX = fragment.scrollX - distanceX;
        fragment.scrollY = fragment.scrollY - distanceY;

        if (fragment.scrollX >= 0 && fragment.scrollY >= 0)
            fragment.scrollToSection();

        fragment.alphabetIndex.setY(fragment.scrollY - 50);

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
