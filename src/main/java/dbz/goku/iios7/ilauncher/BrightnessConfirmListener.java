/*
 * Positive-button handler for the write-permission dialog that BrightnessSeekListener shows;
 * pressing OK calls MainActivity.openWriteSettings and does nothing else.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

class BrightnessConfirmListener implements DialogInterface.OnClickListener {
    final BrightnessSeekListener seekListener;

    BrightnessConfirmListener(BrightnessSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.openWriteSettings();
    }
}
