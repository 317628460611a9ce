package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.model.AppItem;

import java.util.List;

/**
 * Moves an item out of its folder. A copy with summary, category and package name goes to
 * pendingItems, then the original is emptied in place.
 */
class RemoveFromFolderListener implements View.OnClickListener
{
    final FolderItemDialog dialog;

    RemoveFromFolderListener(FolderItemDialog folderItemDialog)
    {
        this.dialog = folderItemDialog;
    }

    @Override
    public void onClick(View view)
    {
        // The copy must be made before the fields below are nulled, or it would carry nulls.
        final AppItem item = new AppItem();
        item.setSummary(dialog.item.getSummary());
        item.setCategory(dialog.item.getCategory());
        item.setPackageName(dialog.item.getPackageName());
        MainActivity.pendingItems.add(item);
        dialog.item.setFolderLayout((RelativeLayout) null);
        dialog.item.setIconContainer((RelativeLayout) null);
        dialog.item.setTitleView((TextView) null);
        dialog.item.setCategory((String) null);
        dialog.item.setSummary(null);
        dialog.item.setPackageName((String) null);
        dialog.item.setTitle((String) null);
        dialog.item.setChildren((List<AppItem>) null);
        // The cell layout is not among the cleared fields, so it can still be reached to drop its
        // views.
        dialog.item.getCellLayout().removeAllViews();
        dialog.dismiss();
    }
}
