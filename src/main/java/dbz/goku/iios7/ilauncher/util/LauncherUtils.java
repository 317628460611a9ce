package dbz.goku.iios7.ilauncher.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dbz.goku.iios7.ilauncher.MainActivity;
import dbz.goku.iios7.ilauncher.R;
import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.model.StringPair;
import dbz.goku.iios7.ilauncher.ui.CellFactory;
import dbz.goku.iios7.ilauncher.ui.GridPageFragment;
import dbz.goku.iios7.ilauncher.ui.PagesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers of the home screen: the default layout, the cells of the grids, the control
 * center tiles, badges and the rate prompt's bookkeeping.
 */
public class LauncherUtils {

    /**
     * Apps that the first layout gathers into the Social folder.
     */
    private static final String[] SOCIAL_PACKAGES = {"com.facebook.katana", "com.facebook.orca",
            "com.twitter.android", "com.instagram.android", "com.whatsapp", "com.snapchat.android",
            "com.linkedin.android", "com.skype.raider", "org.telegram.messenger"};

    /**
     * Label and package of the apps that the first layout puts on page one when installed.
     */
    private static final String[][] SUGGESTED_APPS = {{"Gmail", "com.google.android.gm"},
            {"Maps", "com.google.android.apps.maps"}, {"YouTube", "com.google.android.youtube"},
            {"Photos", "com.google.android.apps.photos"}, {"Calendar", "com.google.android.calendar"},
            {"Clock", "com.google.android.deskclock"}, {"Calculator", "com.google.android.calculator"},
            {"Contacts", "com.google.android.contacts"}, {"Play Store", "com.android.vending"},
            {"Drive", "com.google.android.apps.docs"}, {"Settings", "com.android.settings"},
            {"WhatsApp", "com.whatsapp"}, {"Facebook", "com.facebook.katana"},
            {"Instagram", "com.instagram.android"}};

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rate prompt bookkeeping: stores the resume count, and choice 3 (rated) ends the prompts.
     */
    public static void saveRatePromptState(int runningIndex, int choice, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit().putInt(AppSettings.appRaterRunningIndexKey, runningIndex);
        if (choice == 3) {
            editor.putBoolean(AppSettings.ratingDoneKey, true);
        }
        editor.apply();
    }

    /**
     * Scales the bitmap by scale and box-blurs the result with the given radius, rows then columns.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius, 1, width);
        boxBlur(pixels, height, width, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Replaces each pixel of every line by the mean of the pixels within radius of it on that line.
     * A line has length pixels, step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    a += Color.alpha(line[k]);
                    r += Color.red(line[k]);
                    g += Color.green(line[k]);
                    b += Color.blue(line[k]);
                }
                int count = to - from + 1;
                pixels[l * lineStep + i * step] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(String packageName, Context context) {
        try {
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }

    /**
     * Starts the package's launch intent; without one a toast says so.
     */
    public static void launchApp(Context context, PackageManager packageManager, String packageName) {
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        } else {
            Toast.makeText(context, "Application Not Found", Toast.LENGTH_LONG).show();
        }
    }

    private static String getLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The package of the activity that handles the intent by default, or null.
     */
    private static String getDefaultPackage(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.packageName;
    }

    private static String getDefaultSmsPackage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Telephony.Sms.getDefaultSmsPackage(context) : null;
    }

    private static AppItem newItem(int id, int page) {
        AppItem item = new AppItem();
        item.setId(id);
        item.setPage(page);
        item.setOrder(id);
        return item;
    }

    private static AppItem newApp(int id, int page, String appName, String packageName) {
        AppItem item = newItem(id, page);
        item.setType("SIMPLE");
        item.setAppName(appName);
        item.setPackageName(packageName);
        return item;
    }

    /**
     * The saved dock; without one the default phone, messages, web and camera apps that are
     * installed, padded with blanks to 4.
     */
    public static List<AppItem> getDockItems(Context context) {
        AppDatabase database = new AppDatabase(context);
        database.open();
        List<AppItem> dockItems = database.loadTiles("true");
        database.close();
        if (dockItems != null) {
            return dockItems;
        }
        String[] packages = {getDefaultPackage(context, new Intent(Intent.ACTION_DIAL)),
                getDefaultSmsPackage(context),
                getDefaultPackage(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))),
                getDefaultPackage(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE))};
        dockItems = new ArrayList<AppItem>();
        for (String packageName : packages) {
            if (packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                dockItems.add(newApp(dockItems.size() + 1, 1, getLabel(context, packageName), packageName));
            }
        }
        while (dockItems.size() < 4) {
            dockItems.add(newItem(dockItems.size() + 1, 1));
        }
        for (AppItem item : dockItems) {
            item.setReserved(true);
        }
        return dockItems;
    }

    /**
     * A folder named Social holding the installed social apps, padded with blanks to 9; null when
     * none is installed.
     */
    public static AppItem createSocialFolder(int page, Context context) {
        List<AppItem> folderItems = new ArrayList<AppItem>();
        for (String packageName : SOCIAL_PACKAGES) {
            if (isPackageInstalled(packageName, context)) {
                folderItems.add(newApp(folderItems.size() + 1, 1, getLabel(context, packageName), packageName));
            }
        }
        if (folderItems.isEmpty()) {
            return null;
        }
        while (folderItems.size() < 9) {
            folderItems.add(newItem(folderItems.size() + 1, 1));
        }
        AppItem folder = newItem(1, page);
        folder.setType("FOLDER");
        folder.setAppName("Social");
        folder.setFolderItems(folderItems);
        return folder;
    }

    /**
     * The suggested apps that the folder does not hold already.
     */
    public static List<StringPair> getSuggestedApps(AppItem folder) {
        List<StringPair> apps = new ArrayList<StringPair>();
        for (String[] app : SUGGESTED_APPS) {
            boolean inFolder = false;
            if (folder != null) {
                for (AppItem item : folder.getFolderItems()) {
                    inFolder |= app[1].equals(item.getPackageName());
                }
            }
            if (!inFolder) {
                StringPair pair = new StringPair();
                pair.setLabel(app[0]);
                pair.setPackageName(app[1]);
                apps.add(pair);
            }
        }
        return apps;
    }

    public static void addSimpleItem(List<AppItem> list, int page, List<StringPair> apps, int index) {
        list.add(newApp(list.size() + 1, page, apps.get(index).getLabel(), apps.get(index).getPackageName()));
    }

    public static void setIconTags(List<AppItem> items, int index, RelativeLayout cell, RelativeLayout holder) {
        AppItem item = items.get(index);
        cell.setTag(R.string.APP_NAME, item.getAppName());
        cell.setTag(R.string.PACKAGE_NAME, item.getPackageName());
        cell.setTag(R.string.APP_TYPE, item.getType());
        cell.setTag(R.string.FOLDER_LIST, item.getFolderItems());
        item.setItemLayout(cell);
        item.setHolderLayout(holder);
    }

    /**
     * The cell of an app: child 0 the icon base, 1 the title, 2 the count badge (hidden) and 3 the
     * badge icon (GONE until edit mode).
     */
    public static RelativeLayout createAppIconView(Context context, List<AppItem> items, int iconWidth,
            int iconHeight, int unitSize, int index, RelativeLayout holder) {
        AppItem item = items.get(index);
        RelativeLayout cell = new RelativeLayout(context);
        cell.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
        setIconTags(items, index, cell, holder);

        int baseSize = iconWidth - iconWidth / 3;
        RelativeLayout iconBase = new RelativeLayout(context);
        iconBase.setId(R.id.iconBaseId);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(baseSize, baseSize);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        baseParams.setMargins(unitSize, unitSize * 2, unitSize, 0);
        iconBase.setLayoutParams(baseParams);
        iconBase.setBackgroundResource(R.drawable.icon_round_corner);
        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iconParams.setMargins(unitSize, unitSize, unitSize, unitSize);
        icon.setLayoutParams(iconParams);
        icon.setImageDrawable(getAppIcon(context, item.getPackageName()));
        iconBase.addView(icon);
        cell.addView(iconBase);

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, iconBase.getId());
        titleParams.setMargins(unitSize, unitSize, unitSize, unitSize);
        title.setLayoutParams(titleParams);
        title.setText(item.getAppName());
        title.setTextColor(Color.WHITE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(11);
        cell.addView(title);

        TextView badge = new TextView(context);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(unitSize * 7, unitSize * 7);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badge.setLayoutParams(badgeParams);
        badge.setBackgroundColor(Color.RED);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(View.GONE);
        cell.addView(badge);

        ImageView deleteIcon = new ImageView(context);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(unitSize * 7, unitSize * 7);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.setMargins(unitSize, 0, 0, 0);
        deleteIcon.setLayoutParams(deleteParams);
        deleteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteIcon.setImageResource(R.drawable.icon_setting);
        deleteIcon.setVisibility(View.GONE);
        cell.addView(deleteIcon);

        item.setIconBase(iconBase);
        item.setTitleView(title);
        item.setBadgeView(badge);
        item.setDeleteIcon(deleteIcon);
        return cell;
    }

    /**
     * Adds the holder of items[index] to the grid at (x, y) and fills it with the entry's cell; a
     * blank entry leaves the holder empty as a drop target. Folder previews (addMargin) and small
     * icons show no title.
     */
    public static void addAppIcon(Context context, List<AppItem> items, int blockWidth, int blockHeight,
            int iconMargin, int iconWidth, int iconHeight, RelativeLayout grid, int x, int y, int index,
            boolean addMargin, boolean smallIcon) {
        AppItem item = items.get(index);
        RelativeLayout holder = new RelativeLayout(context);
        holder.setLayoutParams(new RelativeLayout.LayoutParams(blockWidth, blockHeight));
        holder.setX(x);
        holder.setY(y);
        holder.setTag(R.string.IS_BOTTOM_LAYOUT, item.isReserved());
        grid.addView(holder);
        item.setHolderLayout(holder);
        if ("SIMPLE".equals(item.getType())) {
            holder.addView(createAppIconView(context, items, blockWidth, blockHeight, iconMargin, index, holder));
            if (addMargin || smallIcon) {
                item.getTitleView().setVisibility(View.INVISIBLE);
            }
        } else if ("FOLDER".equals(item.getType())) {
            holder.addView(CellFactory.createCell(context, items, blockWidth, blockHeight, iconMargin,
                    iconWidth, iconHeight, index, false, smallIcon, holder));
        }
    }

    /**
     * A control center tile: "ITEM_DRAG" the tile at (left, top), "ICON_BASE" its round base,
     * white when active, and "ICON" the image on it.
     */
    public static Map<String, Object> createDragItemViews(Context context, int iconRes, int size, int unitSize,
            boolean active, int left, int top) {
        RelativeLayout tile = createTile(context, size, left, top);
        RelativeLayout iconBase = new RelativeLayout(context);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(size - unitSize * 4,
                size - unitSize * 4);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        iconBase.setLayoutParams(baseParams);
        iconBase.setBackgroundResource(active ? R.drawable.circle_white_corner : R.drawable.circle_black_corner);
        ImageView icon = createCenteredIcon(context, iconRes, size / 2);
        iconBase.addView(icon);
        tile.addView(iconBase);
        Map<String, Object> views = new HashMap<String, Object>();
        views.put("ITEM_DRAG", tile);
        views.put("ICON_BASE", iconBase);
        views.put("ICON", icon);
        return views;
    }

    /**
     * A control center shortcut: the icon alone on a tile of size at (left, top).
     */
    public static RelativeLayout createTransparentIcon(Context context, int iconRes, int size, int unitSize,
            int left, int top) {
        RelativeLayout tile = createTile(context, size, left, top);
        tile.addView(createCenteredIcon(context, iconRes, size - unitSize * 10));
        return tile;
    }

    private static RelativeLayout createTile(Context context, int size, int left, int top) {
        RelativeLayout tile = new RelativeLayout(context);
        tile.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        tile.setX(left);
        tile.setY(top);
        return tile;
    }

    private static ImageView createCenteredIcon(Context context, int iconRes, int iconSize) {
        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(iconRes);
        return icon;
    }

    /**
     * The open folder: its entries 9 to a page, 3 by 3, in a pager inside folderLayout.
     */
    public static void addFolderPager(Context context, List<AppItem> folderItems, int screenWidth,
            int screenHeight, RelativeLayout folderLayout) {
        int size = screenWidth - screenWidth / 5;
        ViewPager pager = new ViewPager(context);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        pager.setBackgroundColor(Color.parseColor("#99000000"));
        PagesAdapter adapter = new PagesAdapter();
        for (int i = 0; i < folderItems.size(); i += 9) {
            adapter.addPage(GridPageFragment.buildGrid(context, i, size, size, size / 3, size / 3, folderItems, 0,
                    false, 3, 3, false, false), i / 9);
        }
        pager.setAdapter(adapter);
        folderLayout.addView(pager);
    }

    /**
     * Shows the count of new missed calls on the default phone app and of unread messages on the
     * default messaging app, where the grant was recorded; hides the badge otherwise.
     */
    public static void updateBadgeCount(Context context, String appName, int index, TextView badge) {
        int count = 0;
        String dialer = getDefaultPackage(context, new Intent(Intent.ACTION_DIAL));
        String messages = getDefaultSmsPackage(context);
        if (dialer != null && getLabel(context, dialer).equals(appName)
                && MainActivity.prefs.getBoolean(AppSettings.readCallLogPermissionKey, false)) {
            count = countRows(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
        } else if (messages != null && getLabel(context, messages).equals(appName)
                && MainActivity.prefs.getBoolean(AppSettings.readSmsPermissionKey, false)) {
            count = countRows(context, Uri.parse("content://sms/inbox"), "read = ?", new String[]{"0"});
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private static int countRows(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
