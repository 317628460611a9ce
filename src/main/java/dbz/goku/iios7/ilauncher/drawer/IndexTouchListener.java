/*
 * Selects a section from a touch on the side index: the touch point, in the index view's
 * coordinates, becomes the fragment's scroll offsets, and scrollToSection picks the band under it.
 */
package dbz.goku.iios7.ilauncher.drawer;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {
    final NavigationDrawerFragment fragment;

    IndexTouchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        fragment.scrollX = event.getX();
        fragment.scrollY = event.getY();
        fragment.alphabetIndex.setVisibility(View.VISIBLE);
        fragment.scrollToSection();
        return false;
    }
}
