/*
 * Dialog button handler that calls MainActivity.openWriteSettings for any button, ignoring both
 * the dialog and the button index.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        MainActivity.openWriteSettings();
    }
}
