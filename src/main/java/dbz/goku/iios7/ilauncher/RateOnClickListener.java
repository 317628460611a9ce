/*
 * Click handler for the rate row. It opens the app's store listing through a market URI, records
 * prompt state (0, 3) in the given preferences, and then closes the dialog. The dismiss call is
 * outside the try, so the dialog closes even when the store page cannot be opened.
 */
package dbz.goku.iios7.ilauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import dbz.goku.iios7.ilauncher.util.LauncherUtils;

final class RateOnClickListener implements View.OnClickListener
{
    final Context context;
    final SharedPreferences prefs;
    final Dialog dialog;

    RateOnClickListener(final Context context, final SharedPreferences prefs, final Dialog dialog)
    {
        this.context = context;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        try
        {
            // If no app handles the market URI, startActivity throws. The state is then not
            // applied and the exception is dropped.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dbz.goku.iios7.ilauncher")));
            LauncherUtils.saveRatePromptState(0, 3, prefs);
        }
        catch (Exception e) { }
        dialog.dismiss();
    }
}
