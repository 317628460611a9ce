/*
 * Dialog button handler whose onClick does nothing for any dialog or button index.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
