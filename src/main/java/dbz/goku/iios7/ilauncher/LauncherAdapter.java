/*
 * Supplies rows to an Android list view, where each row is either an app entry or a section
 * header. setItems must be called before the list asks for a count, because getCount reads the
 * list's size directly. Two view types keep recycled rows apart: type 0 inflates row_item and
 * fills in the name and icon, and type 1 inflates row_section and sets the title.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.util.AppEntry;

import java.util.List;

public class LauncherAdapter extends BaseAdapter {
    private List<ListItem> items;

    /**
     * Marker base type; getItemViewType tells rows apart only by their subclass.
     */
    public static abstract class ListItem {
    }

    public static final class AppItem extends ListItem {
        public final AppEntry app;

        public AppItem(AppEntry app) {
            this.app = app;
        }
    }

    public static final class SectionItem extends ListItem {
        public final String title;

        public SectionItem(String title) {
            this.title = title;
        }
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ListItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the item when
        // the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // SectionItem maps to 1 and every other ListItem maps to 0, and getView then casts those
        // type-0 items to AppItem.
        return getItemAt(position) instanceof SectionItem ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false);
            }
            AppItem appItem = (AppItem) getItemAt(position);
            ((TextView) convertView.findViewById(R.id.appNameTextView)).setText(appItem.app.getLabel());
            ((ImageView) convertView.findViewById(R.id.appIconImageView)).setImageDrawable(appItem.app.getIcon());
            // Tags the row with the app's package name under the ALL_APP_PACKAGE_NAME resource
            // key, so code holding the row view can read it back with getTag and the same key.
            convertView.setTag(R.string.ALL_APP_PACKAGE_NAME, appItem.app.getPackageName());
        } else {
            if (convertView == null) {
                convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_section, parent, false);
            }
            ((TextView) ((LinearLayout) convertView).getChildAt(0)).setText(((SectionItem) getItemAt(position)).title);
        }
        return convertView;
    }
}
