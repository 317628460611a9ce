/*
 * Click handler that records the dialog's item position as MainActivity.reorderIndex, raises
 * needsReorder, and closes the dialog; it changes no item data itself.
 */
package dbz.goku.iios7.ilauncher;

import android.view.View;

class DeleteFolderListener implements View.OnClickListener
{
    final FolderItemDialog dialog;

    DeleteFolderListener(FolderItemDialog folderItemDialog)
    {
        this.dialog = folderItemDialog;
    }

    @Override
    public void onClick(View view)
    {
        MainActivity.reorderIndex = dialog.position;
        MainActivity.needsReorder = true;
        dialog.dismiss();
    }
}
