package dbz.goku.iios7.ilauncher;

import android.animation.Animator;
import android.view.View;

class HideDockAnimationListener implements Animator.AnimatorListener
{
    final MainActivity activity;

    HideDockAnimationListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
    }

    /**
     * Folder name and contents appear only after the opening animation ends. Bottom-row titles are
     * then hidden, skipping items without a title view.
     */
    @Override
    public void onAnimationEnd(Animator animator)
    {
        // folderNameLayout, folderContainer and bottomItems must be non-null by now; there is no
        // check.
        MainActivity.folderNameLayout.setVisibility(View.VISIBLE);
        MainActivity.folderContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < MainActivity.bottomItems.size(); i++)
        {
            if (MainActivity.bottomItems.get(i).getTitleView() != null)
            {
                MainActivity.bottomItems.get(i).getTitleView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }
}
