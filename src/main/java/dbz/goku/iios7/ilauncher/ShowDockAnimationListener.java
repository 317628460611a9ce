package dbz.goku.iios7.ilauncher;

import android.animation.Animator;
import android.view.View;

/**
 * Works like the apps listener but over bottomItems, and it never touches an icon container. The
 * folder container is hidden when the animation ends.
 */
class ShowDockAnimationListener implements Animator.AnimatorListener {
    final MainActivity activity;

    ShowDockAnimationListener (MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        MainActivity.folderNameLayout.setVisibility(View.INVISIBLE);
        for (int i = 0; i < MainActivity.bottomItems.size(); i++) {
            MainActivity.bottomItems.get(i).getHolderLayout().setAlpha(1f);
            // Items without a title view only get their cell alpha reset to 1.
            if (MainActivity.bottomItems.get(i).getTitleView() != null) {
                MainActivity.bottomItems.get(i).getTitleView().setVisibility(View.VISIBLE);
                MainActivity.bottomItems.get(i).getTitleView().setAlpha(1f);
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
