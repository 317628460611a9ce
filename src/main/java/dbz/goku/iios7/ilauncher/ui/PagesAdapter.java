/*
 * ViewPager adapter over a list of prebuilt page views, with each view serving as its own page
 * key: instantiateItem attaches the stored view and destroyItem detaches it. getItemPosition
 * returns POSITION_NONE for a view no longer in the list, so the pager drops it on the next
 * refresh.
 */
package dbz.goku.iios7.ilauncher.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagesAdapter extends PagerAdapter {

    private ArrayList<View> pages = new ArrayList<>();

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        return (index == -1) ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Inserts before the page currently at position and shifts later pages. position must be
     * between 0 and getCount(), and the pager sees the new page only after notifyDataSetChanged.
     */
    public int addPage(View v, int position){
        pages.add(position, v);
        return position;
    }

}
