/*
 * At animation start it hides the folder name and sets each pager item's holder back to full
 * opacity. For items with a title view, it also makes the title and icon base visible and sets the
 * title opaque. At animation end it hides the folder container. All of this state is static in
 * MainActivity.
 */
package dbz.goku.iios7.ilauncher;

import android.animation.Animator;
import android.view.View;

class ShowAppsAnimationListener implements Animator.AnimatorListener {
    final MainActivity activity;

    ShowAppsAnimationListener (MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        MainActivity.folderNameLayout.setVisibility(View.INVISIBLE);
        for (int i = 0; i < MainActivity.pagerItems.size(); i++) {
            MainActivity.pagerItems.get(i).getHolderLayout().setAlpha(1f);
            if (MainActivity.pagerItems.get(i).getTitleView() != null) {
                MainActivity.pagerItems.get(i).getTitleView().setVisibility(View.VISIBLE);
                // The icon base is shown only for items that have a title view.
                MainActivity.pagerItems.get(i).getIconBase().setVisibility(View.VISIBLE);
                MainActivity.pagerItems.get(i).getTitleView().setAlpha(1f);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MainActivity.folderContainer.setVisibility(View.INVISIBLE);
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
