package dbz.goku.iios7.ilauncher;

import android.view.Gravity;

class HomeResetCallback implements HomeCallback
{
    final MainActivity activity;

    HomeResetCallback(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    /**
     * Returns home to a resting state: first page, folder closed and flags cleared. Null parts are
     * skipped.
     */
    @Override
    public void onReset()
    {
        MainActivity.resetDragState();
        activity.hideControlCenter();
        if (MainActivity.pager != null)
        {
            MainActivity.pager.setCurrentItem(0);
        }
        if (MainActivity.pageFrame != null)
        {
            activity.closeFolder();
        }
        // Shake mode is stopped only if a drag was under way. This relies on dragging still
        // being true, so the flags are cleared last.
        if (MainActivity.pagerItems != null && MainActivity.bottomItems != null && MainActivity.dragging)
        {
            MainActivity.stopShakeMode(MainActivity.pagerItems);
            MainActivity.stopShakeMode(MainActivity.bottomItems);
        }
        if (MainActivity.drawerLayout != null)
        {
            MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        MainActivity.dragging = false;
        MainActivity.folderFromList = false;
        MainActivity.folderOpen = false;
    }

    @Override
    public void onDismiss()
    {
    }
}
