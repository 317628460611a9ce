/*
 * Builds the cell for the folder at items[index]: a fixed-size RelativeLayout holding a dark
 * rounded icon box, a one-line white title under the box and a hidden gear icon at the top left.
 * The box contains a 3x3 preview of the folder's children drawn by GridPageFragment.buildGrid.
 * LauncherUtils.setIconTags receives the new cell and parentLayout first, and the created views
 * are stored back on that AppItem for later code to reach.
 */
package dbz.goku.iios7.ilauncher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.R;
import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.util.LauncherUtils;

import java.util.List;

public class CellFactory {

    /**
     * itemWidth x itemHeight sizes the whole cell and cellWidth x cellHeight the icon box, while
     * iconMargin scales the margins and the gear. hasText is passed on as buildGrid's smallIcon;
     * smallIcon here swaps the box background and hides the title.
     */
    public static RelativeLayout createCell(Context context,
            List<AppItem> items, int itemWidth, int itemHeight, int iconMargin,
            int cellWidth, int cellHeight, int index, boolean hasText,
            boolean smallIcon, RelativeLayout parentLayout) {

        RelativeLayout cellLayout = new RelativeLayout(context);
        cellLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,
                itemHeight));
        LauncherUtils.setIconTags(items, index, cellLayout, parentLayout);

        RelativeLayout iconContainer = new RelativeLayout(context);
        iconContainer.setId(R.id.iconBaseId);

        RelativeLayout.LayoutParams holderParams4 = new RelativeLayout.LayoutParams(
                cellWidth, cellHeight);
        holderParams4.addRule(RelativeLayout.CENTER_IN_PARENT, 0x00000001);
        holderParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0x00000001);
        // Leaves iconMargin on both sides of the box and twice that above it.
        holderParams4.setMargins(iconMargin, iconMargin * 2, iconMargin, 0);

        iconContainer.setLayoutParams(holderParams4);
        iconContainer.setBackgroundResource(R.drawable.icon_round_corner_dark);
        cellLayout.addView(iconContainer);

        // 3x3 preview grid of the folder's children inside the icon
        int containerWidth = cellWidth - (cellWidth / 10);
        int containerHeight = cellWidth - (cellWidth / 10);
        // addMargin true and smallContainer false: only children whose reserved flag is false are
        // drawn, from the first nine slots.
        RelativeLayout grid = GridPageFragment.buildGrid(
                context,
                0,
                containerWidth,
                containerHeight,
                containerWidth / 3,
                containerHeight / 3,
                items.get(index).getFolderItems(),
                0,
                true,
                3,
                3,
                hasText,
                false
        );
        iconContainer.addView(grid);

        TextView titleView = new TextView(context);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, iconContainer.getId());
        titleView.setLayoutParams(textParams);
        titleView.setText(items.get(index).getAppName());
        titleView.setTextColor(Color.WHITE);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        // Changing the params after setLayoutParams still takes effect, because the view keeps
        // this same object.
        textParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(11);
        cellLayout.addView(titleView);

        // INVISIBLE rather than GONE, so the hidden title still takes its place under the box.
        if (smallIcon) {
            iconContainer.setBackgroundResource(R.drawable.icon_round_corner_folder_small_icon_dark);
            titleView.setVisibility(View.INVISIBLE);
        }

        ImageView settingsIcon = new ImageView(context);
        // The gear is seven margins square, with half a margin of padding, and sits one margin in
        // from the left edge.
        RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(
                iconMargin * 7,
                iconMargin * 7);
        settingsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        settingsIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        settingsParams.setMargins(iconMargin, 0, 0, 0);
        settingsIcon.setImageResource(R.drawable.icon_setting);
        settingsIcon.setPadding(iconMargin / 2, iconMargin / 2, iconMargin / 2, iconMargin / 2);
        settingsIcon.setLayoutParams(settingsParams);
        cellLayout.addView(settingsIcon);
        settingsIcon.setVisibility(View.GONE); // hidden by default

        // Each call replaces these four references on the AppItem, so they point at the most
        // recently built cell for it.
        items.get(index).setDeleteIcon(settingsIcon);
        items.get(index).setIconBase(iconContainer);
        items.get(index).setTitleView(titleView);
        items.get(index).setItemLayout(cellLayout);

        return cellLayout;
    }

}
