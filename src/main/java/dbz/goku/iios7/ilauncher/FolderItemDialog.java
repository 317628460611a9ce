/*
 * Builds a title-less options dialog in code for one launcher item, sized from the size argument.
 * onCreate lays out a header with the item's icon and name, then a column of tappable rows chosen
 * by the item's type. SIMPLE items get Remove from folder (only when inFolder), App Info, and
 * Uninstall (only for non-system packages). FOLDER items get Delete Folder. Each row gets a small
 * listener holding this dialog, which calls back into uninstallApp or openAppInfo or reads the
 * item and position fields. Any other type leaves the option area with only its top divider.
 */
package dbz.goku.iios7.ilauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.util.LauncherUtils;

public class FolderItemDialog extends Dialog
{
    public Context context;
    /**
     * Pixel basis for every dimension: the dialog is size minus a quarter of size wide, the icon
     * is size/7 square, and each option row is size/9 tall.
     */
    int size;
    AppItem item;
    /**
     * Index of the item, copied into MainActivity.reorderIndex by DeleteFolderListener.
     */
    int position;
    /**
     * When true, a SIMPLE item also gets the Remove from folder row at the top of its options.
     */
    boolean inFolder;

    public FolderItemDialog(Context context, int size, AppItem item, int position, boolean inFolder)
    {
        super(context);
        this.context = context;
        this.size = size;
        this.item = item;
        this.position = position;
        this.inFolder = inFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes before the
        // setContentView at the end; Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog view
        final LinearLayout layout = new LinearLayout(context);
        // Example: with size 1080 the dialog is 1080 - 270 = 810 px wide, at a fixed height of 500
        // px.
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(size - size / 4, 500);
        layout.setLayoutParams(params1);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Remove default Background
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Background drawable
        final GradientDrawable bgDrawable = new GradientDrawable();
        // The corner radius is twice MainActivity.unitSize, the same unit that drives the paddings
        // below.
        bgDrawable.setCornerRadius(MainActivity.unitSize * 2);
        bgDrawable.setColor(Color.parseColor("#D7D7D7"));
        layout.setBackgroundDrawable(bgDrawable);

        // Top layout
        final LinearLayout layout2 = new LinearLayout(context);
        // -2 is WRAP_CONTENT, so the header's height follows the icon and title.
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size - size / 4, -2);
        layout2.setLayoutParams(params2);
        layout2.setPadding(MainActivity.unitSize * 2, MainActivity.unitSize * 2, MainActivity.unitSize * 2, MainActivity.unitSize * 2);
        layout.addView(layout2);

        // Icon View
        final ImageView icon = new ImageView(context);
        // Integer division: with size 1080 the icon is 154 px square.
        final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(size / 7, size / 7);
        icon.setLayoutParams(params3);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setBackgroundResource(R.drawable.icon_round_corner);
        icon.setPadding(MainActivity.unitSize * 2, MainActivity.unitSize * 2, MainActivity.unitSize * 2, MainActivity.unitSize * 2);
        layout2.addView(icon);

        // Title TextView
        final TextView title = new TextView(context);
        // -1 is MATCH_PARENT, so the title takes the rest of the header row beside the icon.
        final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, -1);
        title.setLayoutParams(params4);
        // The header shows the item's app name as its title.
        title.setText(item.getAppName());
        title.setTextSize(15.0f);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.BLACK);
        title.setPadding(MainActivity.unitSize, 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        layout2.addView(title);

        // Bottom layout
        final LinearLayout layout3 = new LinearLayout(context);
        // The option column has the same width as the dialog and grows downward as rows are added.
        final LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(size - size / 4, -2);
        layout3.setLayoutParams(params5);
        layout3.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layout3);

        // Horizontal line
        final TextView hLine = new TextView(context);
        // A 2 px gray TextView acts as the divider between the header and the options.
        final LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(-1, 2);
        hLine.setLayoutParams(params6);
        hLine.setBackgroundColor(Color.GRAY);
        layout3.addView(hLine);

        // Option rows depend on the item type
        if ("SIMPLE".equals(item.getType()))
        {
            // For SIMPLE items the package name is used here for the
            // icon and later for uninstall and app info.
            icon.setImageDrawable(LauncherUtils.getAppIcon(context, item.getPackageName()));
            // Added first, so when present this row sits at the top of the options.
            if (this.inFolder)
            {
                final TextView unInstall = new TextView(context);
                final RelativeLayout.LayoutParams params61 = new RelativeLayout.LayoutParams(
                        -1, size / 9);
                unInstall.setLayoutParams(params61);
                unInstall.setText("Remove from folder");
                unInstall.setTextSize(15.0f);
                unInstall.setTypeface(null, Typeface.BOLD);
                unInstall.setTextColor(Color.BLUE);
                unInstall.setPadding(MainActivity.unitSize, 0, 0, 0);
                unInstall.setGravity(Gravity.CENTER);
                layout3.addView(unInstall);
                unInstall.setOnClickListener(new RemoveFromFolderListener(this));
                final TextView hLine0 = new TextView(context);
                final LinearLayout.LayoutParams params60 = new LinearLayout.LayoutParams(-1, 2);
                hLine0.setLayoutParams(params60);
                hLine0.setBackgroundColor(Color.GRAY);
                layout3.addView(hLine0);
            }
            // App Info TextView
            final TextView appInfo = new TextView(context);
            final RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(
                    -1, size / 9);
            appInfo.setLayoutParams(appInfoParams);
            appInfo.setText("App Info");
            appInfo.setTextSize(15.0f);
            appInfo.setTypeface(null, Typeface.BOLD);
            appInfo.setTextColor(Color.BLUE);
            appInfo.setPadding(MainActivity.unitSize, 0, 0, 0);
            appInfo.setGravity(Gravity.CENTER);
            layout3.addView(appInfo);

            // This divider is added even when no Uninstall row follows it.
            final TextView hLine3 = new TextView(context);
            final LinearLayout.LayoutParams params63 = new LinearLayout.LayoutParams(-1, 2);
            hLine3.setLayoutParams(params63);
            hLine3.setBackgroundColor(Color.GRAY);
            layout3.addView(hLine3);

            // Packages that LauncherUtils reports as system apps get no Uninstall row.
            if (!LauncherUtils.isSystemApp(item.getPackageName(), context))
            {
                final TextView unInstall = new TextView(context);
                final RelativeLayout.LayoutParams params61 = new RelativeLayout.LayoutParams(
                        -1, size / 9);
                unInstall.setLayoutParams(params61);
                unInstall.setText("Uninstall");
                unInstall.setTextSize(15.0f);
                unInstall.setTypeface(null, Typeface.BOLD);
                unInstall.setTextColor(Color.BLUE);
                unInstall.setPadding(MainActivity.unitSize, 0, 0, 0);
                unInstall.setGravity(Gravity.CENTER);
                layout3.addView(unInstall);
                unInstall.setOnClickListener(new UninstallListener(this));
            }
            // The listener is attached after the optional rows are built; the row's position was
            // fixed when it was added.
            appInfo.setOnClickListener(new AppInfoListener(this));
        }
        else if ("FOLDER".equals(item.getType()))
        {
            // A folder shows a fixed folder background instead of a package icon.
            icon.setBackgroundResource(R.drawable.icon_folder);
            final TextView unInstall = new TextView(context);
            final RelativeLayout.LayoutParams params61 = new RelativeLayout.LayoutParams(-1, size / 9);
            unInstall.setLayoutParams(params61);
            unInstall.setText("Delete Folder");
            unInstall.setTextSize(15.0f);
            unInstall.setTypeface(null, Typeface.BOLD);
            unInstall.setTextColor(Color.BLUE);
            unInstall.setPadding(MainActivity.unitSize, 0, 0, 0);
            unInstall.setGravity(Gravity.CENTER);
            layout3.addView(unInstall);
            unInstall.setOnClickListener(new DeleteFolderListener(this));
        }

        // The content is set once, after every row is in place.
        setContentView(layout);
    }

    /**
     * Starts the system uninstall for the package named by the item's package name. Nothing here waits
     * for or reads the outcome.
     */
    final void uninstallApp()
    {
        // Example: package com.example.app becomes the URI package:com.example.app.
        final Uri packageUri = Uri.parse("package:" + item.getPackageName());
        final Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        context.startActivity(uninstallIntent);
    }

    /**
     * Opens the system details screen for the same package.
     */
    final void openAppInfo()
    {
        // This action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the package
        // URI set below selects which app it shows.
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appSettingsIntent.setData(Uri.parse("package:" + item.getPackageName()));
        context.startActivity(appSettingsIntent);
    }
}
