package dbz.goku.iios7.ilauncher;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import dbz.goku.iios7.ilauncher.util.LauncherUtils;

final class RemindLaterListener implements View.OnClickListener
{
    final SharedPreferences prefs;
    final Dialog dialog;

    RemindLaterListener(final SharedPreferences prefs, final Dialog dialog)
    {
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        // Records state (0, 1) in prefs, distinct from the (0, 3) written when the user chooses
        // to rate.
        LauncherUtils.saveRatePromptState(0, 1, prefs);
        dialog.dismiss();
    }
}
