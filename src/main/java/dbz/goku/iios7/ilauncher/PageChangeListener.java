package dbz.goku.iios7.ilauncher;

import android.support.v4.view.ViewPager;

/**
 * On each call, shake mode is started again on both item lists, but only while dragging is set.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final MainActivity.HomeFragment host;

    PageChangeListener(MainActivity.HomeFragment homeFragment)
    {
        this.host = homeFragment;
    }

    @Override
    public void onPageSelected(final int pageIndex)
    {
        if (MainActivity.dragging)
        {
            MainActivity.startShakeMode(MainActivity.pagerItems);
            MainActivity.startShakeMode(MainActivity.bottomItems);
        }
    }
}
