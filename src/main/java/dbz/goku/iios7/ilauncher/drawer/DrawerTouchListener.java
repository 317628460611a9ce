/*
 * Drives the drawer's touch handling: a press locks the drawer open and shows the alphabet index
 * at the current scroll offset, a release or cancel undoes that, and every event goes on to the
 * fragment's gestureDetector so DrawerGestureListener sees the drag.
 */
package dbz.goku.iios7.ilauncher.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;

class DrawerTouchListener implements View.OnTouchListener {
    final NavigationDrawerFragment fragment;

    DrawerTouchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction() || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releases the drawer lock taken on ACTION_DOWN and hides the index, also when the
            // gesture is cancelled.
            fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            fragment.alphabetIndex.setVisibility(View.INVISIBLE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            // Uses the same scrollY - 50 position that DrawerGestureListener keeps during
            // scrolling.
            fragment.alphabetIndex.setY(fragment.scrollY - 50);
            fragment.alphabetIndex.setVisibility(View.VISIBLE);
        }
        fragment.gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
