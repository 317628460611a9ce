/*
 * Page fragment that reads its page number from the "val" argument, plus the static buildGrid
 * helper that lays out app icons in a rows x columns grid. buildGrid walks list positions from
 * index row by row. It hands each drawable item to LauncherUtils.addAppIcon with an x and y inside
 * a new RelativeLayout, and shifts the whole grid by an offset picked from its addMargin and
 * smallIcon flags.
 */
package dbz.goku.iios7.ilauncher.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.util.LauncherUtils;

import java.util.List;

public class GridPageFragment extends Fragment {

    int pageNumber;
    Bundle saveState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        saveState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // pageNumber falls back to 1 when getArguments() returns null.
        pageNumber = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return null;
    }

    /**
     * Lays out up to rows*columns icons from items, starting at index. Only items whose reserved
     * flag equals smallContainer are drawn.
     */
    public static RelativeLayout buildGrid(Context context, int index, int availableWidth,
                                           int availableHeight, int blockWidth, int metaBlockHeight,
                                           List<AppItem> items, int rowSpacing, boolean addMargin, int rows,
                                           int columns, boolean smallIcon, boolean smallContainer) {
        // Icons are blockWidth minus a third of it, rounded down, so 30 gives 20 and 31 gives 21;
        // availableWidth 90 gives iconMargin 0.
        int iconMargin = availableWidth / 100;
        int iconWidth = blockWidth - (blockWidth / 3);
        int iconHeight = blockWidth - (blockWidth / 3);

        RelativeLayout gridView = new RelativeLayout(context);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(availableWidth, availableHeight));

        // addMargin takes precedence over smallIcon. The offsets are fractions of availableWidth,
        // except the last y, which uses availableHeight.
        if (addMargin) {
            gridView.setX(availableWidth / 17);
            gridView.setY(availableWidth / 10);
        } else if (smallIcon) {
            gridView.setX(availableWidth / 45);
            gridView.setY(availableWidth / 13);
        } else {
            gridView.setX(availableWidth / 40);
            gridView.setY(availableHeight/80);
        }

        int startX = 0;
        int startY = 0;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // A position that is past the list, null, or of the other reserved kind still uses
                // up a slot, but startX grows only when an icon is drawn, so a row's icons stay
                // packed to the left. For example, flags false, true, false with smallContainer
                // false put items 0 and 2 at x 0 and blockWidth.
                if (index < items.size() && items.get(index) != null && items.get(index).isReserved() == smallContainer) {

                    LauncherUtils.addAppIcon(context, items, blockWidth, metaBlockHeight,
                            iconMargin,
                            iconWidth,
                            iconHeight,
                            gridView, startX, startY, index, addMargin, smallIcon);

                    startX = startX + blockWidth;
                }

                index++;

            }
            // Rows move down by metaBlockHeight plus rowSpacing even when nothing was drawn in
            // them.
            startY = startY + metaBlockHeight + rowSpacing;
            startX = 0;
        }

        return gridView;
    }
}
