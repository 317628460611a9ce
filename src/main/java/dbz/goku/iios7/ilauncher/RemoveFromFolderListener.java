package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.model.AppItem;

import java.util.List;

/**
 * Moves an item out of its folder. A copy with package name, app name and type goes to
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
        item.setPackageName(dialog.item.getPackageName());
        item.setAppName(dialog.item.getAppName());
        item.setType(dialog.item.getType());
        MainActivity.pendingItems.add(item);
        dialog.item.setItemLayout((RelativeLayout) null);
        dialog.item.setIconBase((RelativeLayout) null);
        dialog.item.setTitleView((TextView) null);
        dialog.item.setAppName((String) null);
        dialog.item.setPackageName(null);
        dialog.item.setType((String) null);
        dialog.item.setBadgeText((String) null);
        dialog.item.setFolderItems((List<AppItem>) null);
        // The holder layout is not among the cleared fields, so it can still be reached to drop its
        // views.
        dialog.item.getHolderLayout().removeAllViews();
        dialog.dismiss();
    }
}
