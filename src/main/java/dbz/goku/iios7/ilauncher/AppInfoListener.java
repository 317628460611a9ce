/*
 * Click handler that hands any tap to its dialog's openAppInfo, which opens the system details
 * screen for the item's package.
 */
package dbz.goku.iios7.ilauncher;

import android.view.View;

class AppInfoListener implements View.OnClickListener
{
    final FolderItemDialog dialog;

    AppInfoListener(FolderItemDialog folderItemDialog)
    {
        this.dialog = folderItemDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.openAppInfo();
    }
}
