/*
 * Runnable that turns the home pager one page when the current drop target is an edge zone. It
 * looks up dropTargetLayout's index in dropZones. Even indices go back one page with animation,
 * odd ones go forward one page without it, and the first match ends the search. Both paths rebind
 * drag listeners on pagerItems and bottomItems through a new HomeFragment. Only the back path
 * restarts shake mode, and there the rebinding too depends on dragging.
 */
package dbz.goku.iios7.ilauncher;

import android.support.v4.view.ViewPager;

final class PageAdvancer implements Runnable
{
    @Override
    public void run()
    {
        if (MainActivity.dropTargetLayout != null)
        {
            // Views are compared by identity, so the target must be the very object held in
            // dropZones.
            for (int i = 0; i < MainActivity.dropZones.size(); i++)
            {
                if (MainActivity.dropTargetLayout == MainActivity.dropZones.get(i))
                {
                    if (i % 2 == 0)
                    {
                        // Go back
                        final int currentPage = MainActivity.pager.getCurrentItem();
                        // On page 0 the pager stays where it is, but the dragging block below
                        // still runs.
                        if (currentPage != 0)
                        {
                            ViewPager pager = MainActivity.pager;
                            pager.setCurrentItem(currentPage - 1, true);
                        }
                        // Shake mode and drag listeners are renewed here only while a drag is in
                        // progress.
                        if (MainActivity.dragging)
                        {
                            MainActivity.startShakeMode(MainActivity.pagerItems);
                            MainActivity.startShakeMode(MainActivity.bottomItems);
                            MainActivity.HomeFragment folderManager2 = new MainActivity.HomeFragment();
                            folderManager2.bindDragListeners(MainActivity.pagerItems);
                            folderManager2.bindDragListeners(MainActivity.bottomItems);
                        }
                    }
                    else
                    {
                        // Go forward
                        final int pageCount = MainActivity.pagerAdapter.getCount();
                        final int currentPage = MainActivity.pager.getCurrentItem();
                        // Example: with 3 pages the last index is 3 - 1 = 2, so going forward from
                        // page 2 does nothing.
                        if (currentPage != pageCount - 1)
                        {
                            ViewPager pager = MainActivity.pager;
                            pager.setCurrentItem(currentPage + 1, false);
                        }
                        // Unlike the back path, this rebinding runs whether or not dragging is
                        // set.
                        final MainActivity.HomeFragment folderManager3 = new MainActivity.HomeFragment();
                        folderManager3.bindDragListeners(MainActivity.pagerItems);
                        folderManager3.bindDragListeners(MainActivity.bottomItems);
                    }
                    break;
                }
            }
        }
    }
}
