/*
 * Builds and shows a title-less rating prompt entirely in code, sized from the screen width. A
 * vertical column holds a heading, a message and two tappable rows, with 2 px gray lines between
 * them. The rate row opens the store page through RateOnClickListener, and the later row uses
 * RemindLaterListener. Both listeners get the same dialog and preferences so they can save the
 * prompt state and close the dialog.
 */
package dbz.goku.iios7.ilauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog
{
    public static void showRateDialog(final Context context, final SharedPreferences prefs)
    {
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080 px wide screen the side padding is 90 px, width/18 is 60 px and
        // width/36 is 30 px.
        final int padding = screenWidth / 12;
        final Dialog rateDialog = new Dialog(context);
        rateDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_apprater_dialog);
        // This feature request comes before setContentView below, as Android requires for window
        // features.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window spans the full screen width and wraps its content in height, since -2 is
        // WRAP_CONTENT.
        rateDialog.getWindow().setLayout(screenWidth, -2);

        // Root layout
        final LinearLayout layout1 = new LinearLayout(context);
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, -2);
        layout1.setLayoutParams(params1);
        layout1.setOrientation(LinearLayout.VERTICAL);

        // Title TextView
        final TextView rateTitleTv = new TextView(context);
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        rateTitleTv.setLayoutParams(params2);
        rateTitleTv.setText("Rate our App");
        rateTitleTv.setTextColor(Color.BLACK);
        rateTitleTv.setTextSize(20.0f);
        rateTitleTv.setPadding(5, 5, 5, 5);
        rateTitleTv.setTypeface(null, Typeface.BOLD);
        rateTitleTv.setGravity(Gravity.CENTER);
        layout1.addView(rateTitleTv);

        // Rate Text
        final TextView rateTv = new TextView(context);
        rateTv.setText("If you are enjoying our app, please take a moment to give us 5 star on Google Play Store");
        rateTv.setTextColor(Color.BLACK);
        rateTv.setGravity(Gravity.CENTER);
        rateTv.setPadding(padding, 10, padding, screenWidth / 18);
        layout1.addView(rateTv);

        // Horizontal Line 1
        final LinearLayout hLine1 = new LinearLayout(context);
        final LinearLayout.LayoutParams hLine1Params = new LinearLayout.LayoutParams(-1, 2);
        hLine1.setLayoutParams(hLine1Params);
        hLine1.setBackgroundColor(Color.GRAY);
        layout1.addView(hLine1);

        // Five Star TextView
        final TextView fiveStarTv = new TextView(context);
        fiveStarTv.setTextColor(Color.parseColor("#000000"));
        fiveStarTv.setGravity(Gravity.CENTER);
        fiveStarTv.setTextSize(18.0f);
        fiveStarTv.setPadding(padding, screenWidth / 36, padding, screenWidth / 36);
        fiveStarTv.setText("Rate: Give 5 Star");
        // The rate listener holds the dialog and closes it after each tap, whether or not the
        // store opened.
        fiveStarTv.setOnClickListener(new RateOnClickListener(context, prefs, rateDialog));
        layout1.addView(fiveStarTv);

        // Horizontal line 2
        final LinearLayout hLine2 = new LinearLayout(context);
        final LinearLayout.LayoutParams hLine2Params = new LinearLayout.LayoutParams(-1, 2);
        hLine2.setLayoutParams(hLine2Params);
        hLine2.setBackgroundColor(Color.GRAY);
        layout1.addView(hLine2);

        // Remind Me Later TextView
        final TextView remindTv = new TextView(context);
        remindTv.setTextColor(Color.parseColor("#000000"));
        remindTv.setGravity(Gravity.CENTER);
        remindTv.setTextSize(18.0f);
        remindTv.setPadding(padding, screenWidth / 36, padding, screenWidth / 36);
        remindTv.setText("Remind me later");
        // The later row stores state (0, 1) and dismisses the dialog; the rate row stores (0, 3)
        // instead.
        remindTv.setOnClickListener(new RemindLaterListener(prefs, rateDialog));
        layout1.addView(remindTv);

        // Show Dialog
        rateDialog.setContentView(layout1);
        // The dialog is shown only after its content is set, so it appears fully built.
        rateDialog.show();
    }
}
