/*
 * Runs when an animation ends: it shows the folder name and folder container views and hides each
 * pager item's title view. All of the state it touches is static in MainActivity. The stored
 * activity reference is never read here.
 */
package dbz.goku.iios7.ilauncher;

import android.animation.Animator;
import android.view.View;

class HideAppsAnimationListener implements Animator.AnimatorListener {
    final MainActivity activity;

    HideAppsAnimationListener (MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MainActivity.folderNameLayout.setVisibility(View.VISIBLE);
        MainActivity.folderContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < MainActivity.pagerItems.size(); i++) {
            // Items may have no title view, so null ones are skipped.
            if (MainActivity.pagerItems.get(i).getTitleView() != null) {
                MainActivity.pagerItems.get(i).getTitleView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }
}
