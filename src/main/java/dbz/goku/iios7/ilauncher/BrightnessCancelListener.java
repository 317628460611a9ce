/*
 * Negative-button handler for the write-permission dialog that BrightnessSeekListener shows; it
 * does nothing, so the dialog closes and no setting changes.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

class BrightnessCancelListener implements DialogInterface.OnClickListener {
    final BrightnessSeekListener seekListener;

    BrightnessCancelListener(BrightnessSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
