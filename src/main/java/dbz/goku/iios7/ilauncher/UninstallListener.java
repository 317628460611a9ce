/*
 * Click handler that sets MainActivity.needsRefresh, starts the uninstall for the dialog's
 * package, and then closes the dialog.
 */
package dbz.goku.iios7.ilauncher;

import android.view.View;

class UninstallListener implements View.OnClickListener
{
    final FolderItemDialog dialog;

    UninstallListener(FolderItemDialog folderItemDialog)
    {
        this.dialog = folderItemDialog;
    }

    @Override
    public void onClick(View view)
    {
        MainActivity.needsRefresh = true;
        dialog.uninstallApp();
        dialog.dismiss();
    }
}
