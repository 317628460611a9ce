/*
 * Dialog click listener that does nothing, for buttons needing no action.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Nothing to do...
    }
}
