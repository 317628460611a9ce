/*
 * Dialog click listener that calls MainActivity.openWriteSettings, whichever button was pressed.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

final class MainDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.openWriteSettings();
    }
}
