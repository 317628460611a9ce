/*
 * Runs a launcher home screen. The activity loads the installed launchable apps, the stored
 * settings and the wallpaper, then adds HomeFragment, whose onCreateView builds a ViewPager of
 * 20-cell pages, a dock row and a hidden control center of quick toggles. A long press turns on
 * shake mode and starts a drag, and HomeFragment.onDrag turns that drag into moves, swaps and
 * folders; taps either zoom a folder open or launch an app. Most state lives in static fields
 * shared by the activity, the fragment and the listeners, chiefly pagerItems, bottomItems,
 * dropTargetLayout, selectedIndex and activeListKey. After views change, syncItemsFromViews reads
 * the model back from the view tags, and AppDatabase.saveLayout stores it.
 */
package dbz.goku.iios7.ilauncher;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.viewpagerindicator.CirclePageIndicator;

import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.drawer.NavigationDrawerFragment;
import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.model.StringPair;
import dbz.goku.iios7.ilauncher.settings.SetWallPaper;
import dbz.goku.iios7.ilauncher.ui.CellFactory;
import dbz.goku.iios7.ilauncher.ui.GridPageFragment;
import dbz.goku.iios7.ilauncher.ui.PagesAdapter;
import dbz.goku.iios7.ilauncher.util.AppEntry;
import dbz.goku.iios7.ilauncher.util.AppSettings;
import dbz.goku.iios7.ilauncher.util.LauncherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Several HomeFragment handlers call showFolder and buildFolderView on a new MainActivity() rather
 * than on the running activity. Those methods build and animate views through the static fields
 * and appContext, not through that instance's own window, so they act on the screen that
 * onCreateView built.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends FragmentActivity {

	/**
	 * Found by id in onCreate and bound to drawerLayout by its setUp call; nothing else in the
	 * activity reads it.
	 */
	private NavigationDrawerFragment navigationDrawer;

	/**
	 * Created anew on each long click by createHoverRunnable. It is posted 150 ms after a drag
	 * comes to rest over a target and removed when the drag moves on, exits or drops.
	 */
	public static Runnable hoverOpenRunnable;
	/**
	 * draggedView is the drag's local state, the inner layout of the dragged cell.
	 * dropTargetLayout is the holder or edge strip the drag last entered, or the cell of the
	 * folder that is open; launchApp, closeFolder and onBackPressed also read it.
	 */
	public static RelativeLayout draggedView, dropTargetLayout;
	/**
	 * dragStartX and dragStartY hold the point where the drag last came to rest, with 0,0 meaning
	 * none is recorded. startDragFromList derives the icon thresholds from the dragged icon's base
	 * width w as w + w/5 and w/5. For example, a width of 100 gives 120 and 20.
	 */
	public static int dragStartX, dragStartY, iconSizeThreshold,
			iconShrinkAmount, topBarHeight, bottomBarHeight;
	/**
	 * unitSize is gridWidth/100 and scales paddings, margins and small icons. rowGap is the spare
	 * height per row once five icon rows are placed.
	 */
	static int unitSize, rowGap;
	/**
	 * The overlay from the activity layout that shows an open folder; buildFolderView empties and
	 * refills it each time.
	 */
	static RelativeLayout folderContainer;
	public static Context appContext;

	/**
	 * The strip holding the folder's editable title and clear cross, created anew by each
	 * buildFolderView call and hidden by launchApp.
	 */
	static RelativeLayout folderNameLayout;
	/**
	 * iconWidth and iconHeight are both gridWidth/4, so four icons span one row of the grid;
	 * gridHeight is the pager's height.
	 */
	static int iconWidth, iconHeight, gridHeight, gridWidth;
	/**
	 * Loaded once in onCreate and shared by every shaking icon, so startShakeMode must not run
	 * before onCreate.
	 */
	static Animation shakeAnimation;
	/**
	 * The dialog opened from a single app's delete icon in shake mode; the one for a folder's
	 * delete icon is kept only as a local.
	 */
	public static FolderItemDialog folderDialog;
	/**
	 * Either "pagerList" or "bottomList". It says which list selectedIndex and dropTargetLayout
	 * refer to and chooses the pager or dock variant of the folder animations.
	 */
	static String activeListKey;
	/**
	 * The container that holds HomeFragment. The folder animations scale it up to 5.8 and move it,
	 * and launchApp returns it to scale 1 at 0,0.
	 */
	static FrameLayout pageFrame;
	/**
	 * Two narrow strips per page, at the left and right edges of the grid. A drop on one of them
	 * does not move the dragged icon, and bindDragListeners gives every strip the fragment's drag
	 * listener again.
	 */
	static List<RelativeLayout> dropZones;
	/**
	 * A PageAdvancer created on each long click and posted 500 ms after the drag comes to rest,
	 * alongside hoverOpenRunnable.
	 */
	public static Runnable folderOpenRunnable;
	/**
	 * The control center's brightness slider, from 0 to 255; toggleDimBrightness moves it to match
	 * the value it writes.
	 */
	static SeekBar brightnessBar;
	/**
	 * The dock row, bottomBarHeight tall, whose background is the blurred bottom strip of the
	 * wallpaper.
	 */
	static LinearLayout bottomLayout;
	/**
	 * The current wallpaper, set in onCreate, applyWallpaperBackground and applyWallpaperBlur; the
	 * dock, control center and drawer backgrounds are cut from it and blurred.
	 */
	public static Bitmap wallpaperBitmap;
	/**
	 * The lower panel of the control center; buildControlCenter fills it, and onResume adds it
	 * back to controlCenter once write-settings access is seen.
	 */
	static RelativeLayout controlCenterBlur;
	/**
	 * Private preferences named after the package, assigned in onCreate. The static toggles read
	 * the write-settings flag from it, so they need onCreate to have run.
	 */
	public static SharedPreferences prefs;
	static PagesAdapter pagerAdapter;
	static ViewPager pager;
	/**
	 * Taken from the default display's size in onCreateView; every layout size and animation
	 * offset is derived from these two.
	 */
	static int screenWidth, screenHeight;
	static DrawerLayout drawerLayout;
	static RelativeLayout controlCenter;
	/**
	 * Launchable apps sorted by name, filled in onCreate before the fragment exists;
	 * loadPagerItems uses it to build the default layout.
	 */
	public static ArrayList<AppEntry> installedApps;
	/**
	 * pagerItems holds the home pages, 20 entries per page in display order; bottomItems holds the
	 * dock. Each entry keeps references to its cell's views along with name, package, type and
	 * folder contents.
	 */
	public static List<AppItem> pagerItems, bottomItems;
	/**
	 * The position, in the list named by activeListKey, of the item last tapped, dragged or turned
	 * into a folder; a drag end resets it to -1 unless a folder is open.
	 */
	static int selectedIndex;
	/**
	 * Apps waiting for a pager cell. rebuildItems adds pages when they outnumber the free cells,
	 * places each one that has a package name into a free cell from index 20 onward, and then
	 * clears the list.
	 */
	static List<AppItem> pendingItems = new ArrayList<AppItem>();
	/**
	 * Set by swapDragTargets. The source is the icon moved out of the hovered cell and the target
	 * is the dragged view; a drag exit puts both back, and a drop clears both.
	 */
	public static RelativeLayout pendingDragSource = null;
	public static RelativeLayout pendingDragTarget = null;
	/**
	 * Shared by the hover delay and by its removal; the drag handler posts and cancels
	 * hoverOpenRunnable only through this one instance.
	 */
	static Handler handler = new Handler();

	/**
	 * True from showFolder until closeFolder or launchApp closes the folder. It decides whether a
	 * folder tap opens the folder or shows a nested list, and whether a drag end keeps the
	 * selection.
	 */
	static boolean folderOpen = false;
	/**
	 * A snapshot taken by copyFolderState during a swap. It holds references to the entry's views
	 * and folder list, not new views.
	 */
	static AppItem clipboardItem = new AppItem();
	/**
	 * Also changed as a side effect: startShakeMode sets it to true and stopShakeMode sets it to
	 * false, so the order of those calls decides its final value.
	 */
	static boolean dragging = false;
	/**
	 * Set when a folder is opened and cleared by closeFolder. While it is true, a long click
	 * starts no drag, and startShakeMode also shakes the items inside folders.
	 */
	static boolean folderFromList = false;

	/**
	 * When set, onResume runs removeMissingApps, and the flag stays set until a cell is actually
	 * cleared.
	 */
	public static boolean needsRefresh = false;
	/**
	 * When needsReorder is set and reorderIndex is not -1, onResume moves the apps of the folder
	 * at reorderIndex onto the pager through rebuildPagerLayout, which then resets both.
	 */
	public static boolean needsReorder = false;
	public static int reorderIndex = -1;
	/**
	 * Kept apart from handler so the 500 ms folder callback can be cancelled on its own, though
	 * every path that cancels one cancels both.
	 */
	static Handler folderHandler = new Handler();
	/**
	 * The drawable id looked up from the WALLPAPER setting's name; getIdentifier returns 0 when no
	 * drawable has that name, and applyWallpaperBackground then falls back to wallpaper1.
	 */
	static int wallpaperResId = 0;
	/**
	 * Set elsewhere to request it; onResume then calls applyWallpaperBlur, which clears it.
	 */
	public static boolean needsBlur = false;
	/**
	 * The system brightness as last read, used as the slider's starting position. It stays 0 until
	 * write-settings access lets it be read.
	 */
	static float savedBrightness = 0;
	public static final Comparator<AppEntry> appNameComparator = new AppNameComparator();
	/**
	 * The interstitial ad, shown on every third resume if it has finished loading.
	 */
	InterstitialAd adView;

	/**
	 * Passed to requestPermissions and checked in onRequestPermissionsResult, so results of any
	 * other request are ignored.
	 */
	public int permissionRequestCode = 23;
	String[] requiredPermissions = new String[] { Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS };

	/**
	 * The app list and the settings cache are filled before the fragment is added, because the
	 * fragment's onCreateView reads installedApps when it builds the default layout, and the code
	 * below reads settingsCache.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		installedApps = loadInstalledApps(MainActivity.this);
		// Getting instance to access settings
		AppDatabase database = new AppDatabase(MainActivity.this);
		database.open();
		// loadSettings fills AppSettings.settingsCache. The WALLPAPER and openAppFirstTime keys
		// are read below with get(...).equals, so both must be present after this call.
		database.loadSettings();
		database.close();

		// WALLPAPER holds either "SystemWallpaper" or the name of a drawable resource, which the
		// else branch resolves by name.
		if (AppSettings.settingsCache.get("WALLPAPER")
				.equals("SystemWallpaper")) {
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			wallpaperBitmap = ((BitmapDrawable) WallpaperManager.getInstance(
					getApplicationContext()).getDrawable()).getBitmap();
		} else {
			wallpaperResId = getResources().getIdentifier(
					AppSettings.settingsCache.get("WALLPAPER"), "drawable",
					getPackageName());
			wallpaperBitmap = BitmapFactory.decodeResource(getResources(),
					wallpaperResId);
		}

		// setting activity layout
		setContentView(R.layout.activity_main);
		// initialise the ad mob
		MobileAds.initialize(getApplicationContext(),
				"YOUR_AD_UNIT_ID");

		// initialise the interstitial ad shown in main activity
		adView = new InterstitialAd(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		pageFrame = (FrameLayout) findViewById(R.id.container);
		// The fragment's view is built after this transaction runs, so statics that onCreateView
		// sets, such as pagerItems, appContext and controlCenter, are not yet set when onCreate
		// returns.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container,
						HomeFragment.newInstance()).commit();

		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Called only after drawerLayout is assigned, because it sets the drawer's background; the
		// else branch there does not check for null.
		applyWallpaperBackground();
		navigationDrawer.setUp(R.id.navigation_drawer,
				drawerLayout);

		folderContainer = (RelativeLayout) findViewById(R.id.foldercontainer);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The reset task is started here with a callback bound to this activity; what it does lies
		// in HomeResetTask and HomeResetCallback.
		HomeResetTask homeResetTask = new HomeResetTask(MainActivity.this);
		homeResetTask.setCallback(new HomeResetCallback(this));
		homeResetTask.start();

		// On the first launch the drawer opens once. The flag is then written as "0" both to the
		// cache and to the database, so later launches skip this.
		if (AppSettings.settingsCache.get("openAppFirstTime").equals("1")
				&& drawerLayout != null) {

			drawerLayout.openDrawer(Gravity.LEFT);

			AppSettings.settingsCache.put("openAppFirstTime", "0");

			AppDatabase db = new AppDatabase(MainActivity.this);
			db.open();
			db.saveSetting("openAppFirstTime", "0");
			db.close();
		}
			prefs = getSharedPreferences("dbz.goku.iios7.ilauncher", MODE_PRIVATE);

			// Runs on the first start or when the installed version code is above the stored one,
			// which defaults to 1. For example, a stored 4 with version 5 installed resets the ad
			// counter to 1, clears the rating flag, sets the rater indices to 1 and 3, and stores
			// 5.
			if (prefs.getBoolean(AppSettings.firstTimeKey, true)
					|| LauncherUtils.getAppVersionCode(MainActivity.this) > prefs
							.getInt(AppSettings.appStoreVersionCodeKey, 1)) {

				prefs.edit().putBoolean(AppSettings.firstTimeKey, false).apply();

				prefs.edit().putInt(AppSettings.adsCountKey, 1).apply();
				// settings for app rater
				prefs.edit().putBoolean(AppSettings.ratingDoneKey, false).apply();
				prefs.edit().putInt(AppSettings.appRaterRunningIndexKey, 1).apply();
				prefs.edit().putInt(AppSettings.appRaterTargetIndexKey, 3).apply();
				prefs.edit()
						.putInt(AppSettings.appStoreVersionCodeKey,
								LauncherUtils
										.getAppVersionCode(MainActivity.this))
						.apply();
			}

		// From Android 6.0 these permissions are granted at run time, and the flags are set to true
		// when nothing needs asking (as after a grant in the system's settings); before that they
		// are granted at install, so the flags are set to true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The flags are written here only when both permissions are already held; otherwise a
			// request is shown and onRequestPermissionsResult records the answers.
			if (requestPermissions()) {
				prefs.edit().putBoolean(AppSettings.readCallLogPermissionKey, true).apply();
				prefs.edit().putBoolean(AppSettings.readSmsPermissionKey, true).apply();
			}
		} else {
			prefs.edit().putBoolean(AppSettings.readCallLogPermissionKey, true).apply();
			prefs.edit().putBoolean(AppSettings.readSmsPermissionKey, true).apply();
			// Before Android 6.0 the write-settings flag is set at once; from 6.0 on, onResume and
			// the toggles set it only after Settings.System.canWrite reports access.
			prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, true).apply();
		}
	}

	/**
	 * Opens the system screen where the user can let this package modify system settings. It
	 * starts the activity through appContext, so it needs the fragment's onCreateView to have run.
	 */
	static void openWriteSettings() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + appContext.getPackageName()));
		appContext.startActivity(intent);
	}

	/**
	 * Collects only the permissions not yet granted and requests just those. It returns true only
	 * when none had to be requested, so the caller marks both flags.
	 */
	private boolean requestPermissions() {
		List<String> permissionsNeeded = new ArrayList<String>();

		for (String Permission : requiredPermissions) {
			if (ContextCompat.checkSelfPermission(this, Permission) != PackageManager.PERMISSION_GRANTED) {
				permissionsNeeded.add(Permission);
			}
		}

		if (!permissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionRequestCode);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the missing permissions were asked, so each answer is recorded under the permission
		// it answers; one that was not asked keeps what is recorded.
		if (requestCode == permissionRequestCode) {
			for (int i = 0; i < permissions.length; i++) {
				// A missing result, as after a cancelled request, counts as denied.
				boolean granted = grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED;
				if (Manifest.permission.READ_CALL_LOG.equals(permissions[i])) {
					prefs.edit().putBoolean(AppSettings.readCallLogPermissionKey, granted).apply();
					if (!granted) {
						Toast.makeText(MainActivity.this,
								"Oops you just denied the permission cannot access this feature",
								Toast.LENGTH_LONG).show();
					}
				} else if (Manifest.permission.READ_SMS.equals(permissions[i])) {
					// Unlike the call log, a denied SMS permission is recorded without a message.
					prefs.edit().putBoolean(AppSettings.readSmsPermissionKey, granted).apply();
				}
			}
		}
	}

	/**
	 * Requests the next interstitial. onResume shows an ad only when isLoaded is true, so an ad
	 * requested here can appear on the third resume after it.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	/**
	 * Runs on every return to home, and also through resumeHome. It refreshes badges and icon
	 * visibility, then handles uninstalls, folder reorders and wallpaper changes, then counts
	 * toward the rate prompt and the ad, and finally checks write-settings access.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Both lists may still be null before the fragment has built its view; refreshItemViews
		// then does nothing.
		refreshItemViews(pagerItems);
		refreshItemViews(bottomItems);
		if (needsRefresh) {
			removeMissingApps();
		}

		if (needsReorder) {
			if (reorderIndex != -1) {
				rebuildPagerLayout();
			}
		}

		if (needsBlur)
			applyWallpaperBlur();

		// Until the rating is done, each resume compares the running index with the target. From
		// the first-run values of 1 and 3, the second resume after a start that found 1 shows the
		// dialog, once the stored index has reached 3.
		if (!prefs.getBoolean(AppSettings.ratingDoneKey, false)) {

			int appRaterRunningIndex = prefs.getInt(
					AppSettings.appRaterRunningIndexKey, 1);
			int appRaterTargetIndex = prefs.getInt(
					AppSettings.appRaterTargetIndexKey, 2);

			if (appRaterRunningIndex >= appRaterTargetIndex) {

				LauncherUtils.saveRatePromptState(0, 4, prefs);

				RateDialog.showRateDialog(MainActivity.this, prefs);

			} else {
				// The incremented value is passed to saveRatePromptState; this method writes no
				// preference for it.
				appRaterRunningIndex++;

				LauncherUtils.saveRatePromptState(appRaterRunningIndex, 0, prefs);
			}

		}

		// make sure that ads show every 3rd time
		int adsCount = prefs.getInt(AppSettings.adsCountKey, 3);

		// The counter starts at 1. Resumes that find 1 or 2 raise it to 2 or 3, and the resume
		// that finds 3 shows a loaded ad, sets the counter back to 1 and requests the next ad, so
		// every third resume can show one.
		if (adsCount >= 3) {
			if (adView.isLoaded()) {
				adView.show();
			}

			prefs.edit().putInt(AppSettings.adsCountKey, 1).apply();

			loadAd();
		} else {
			adsCount++;
			prefs.edit().putInt(AppSettings.adsCountKey, adsCount).apply();
		}
		
		// Only the first resume that finds write-settings access already granted goes past this
		// check. It records the flag, reads the current brightness into savedBrightness, and puts
		// controlCenterBlur back as controlCenter's only child.
		if (!prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				if (Settings.System.canWrite(appContext)) {
					prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, true).apply();
					try {
						if(prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false))
						  savedBrightness = (float) Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					} catch (Settings.SettingNotFoundException e) {
						e.printStackTrace();
					}
					controlCenter.removeAllViews();
					controlCenter.addView(controlCenterBlur);
				}
				else { 
					prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, false).apply();
				}
		}
	}

	/**
	 * Runs after the wallpaper setting changes. It reloads the wallpaper, cuts the dock, control
	 * center and drawer backgrounds from it again, hides the control center and opens the drawer,
	 * then clears needsBlur so the next resume skips this.
	 */
	private void applyWallpaperBlur() {

		applyWallpaperBackground();

		if (AppSettings.settingsCache.get("WALLPAPER")
				.equals("SystemWallpaper")) {
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			wallpaperBitmap = ((BitmapDrawable) WallpaperManager.getInstance(
					getApplicationContext()).getDrawable()).getBitmap();
		} else {
			wallpaperResId = getResources().getIdentifier(
					AppSettings.settingsCache.get("WALLPAPER"), "drawable",
					getPackageName());
			wallpaperBitmap = BitmapFactory.decodeResource(getResources(),
					wallpaperResId);
		}

		// Both backgrounds are cut from wallpaperBitmap, so the bitmap must be reloaded before
		// these calls.
		HomeFragment.applyBottomBackground();
		HomeFragment.applyTopBackground();

		// The drawer gets a blurred copy of the whole wallpaper, unlike the dock and control
		// center, which get strips of it.
		Bitmap navBitmap = Bitmap.createBitmap(wallpaperBitmap, 0, 0,
				wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight());
		Bitmap blur = LauncherUtils.blurBitmap(navBitmap, 0.2f, 25);
		BitmapDrawable ob = new BitmapDrawable(getResources(), blur);
		NavigationDrawerFragment.drawerBackground.setBackgroundDrawable(ob);

		if (SetWallPaper.selectedWallpaper != null)
			SetWallPaper.selectedWallpaper = null;

		// The control center is closed and the drawer opened, so the new wallpaper can be seen
		// behind the drawer.
		hideControlCenter();
		if (drawerLayout != null)
			drawerLayout.openDrawer(Gravity.LEFT);

		needsBlur = false;
	}

	/**
	 * Goes through one list in order. Each cell with a badge view gets its count refreshed by app
	 * name and position, and each cell with a title has its title and icon base made visible
	 * again. syncItemsFromViews sets the title and icon base together, so both are present
	 * whenever the title is.
	 */
	private void refreshItemViews(List<AppItem> items) {

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// update the badge of the item
				if (items.get(i).getBadgeView() != null) {
					LauncherUtils.updateBadgeCount(this, items.get(i).getAppName(), i,
							items.get(i).getBadgeView());
				}

				// refresh visible icons
				if (items.get(i).getTitleView() != null) {
					items.get(i).getTitleView().setVisibility(View.VISIBLE);
					items.get(i).getIconBase().setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Empties the folder at reorderIndex in the active list onto the pager. It counts the folder's
	 * apps, adds 20-cell pages when they outnumber the free cells after the first page, fills free
	 * cells in order, clears the folder's cell, and then resyncs the model, restarts shake mode
	 * and rebinds listeners.
	 */
	private void rebuildPagerLayout() {
		List<AppItem> listItems = null;

		// when user back to the home activity
		if ("bottomList".equals(activeListKey)) {
			listItems = bottomItems.get(reorderIndex).getFolderItems();
		} else if ("pagerList".equals(activeListKey)) {
			listItems = pagerItems.get(reorderIndex).getFolderItems();
		}

		// collect the indices of the folder items that hold a package name
		int populatedCount = 0;
		// Holds the positions in the folder list of the entries that have a package name, so blank
		// folder slots are skipped when the apps are placed.
		List<Integer> listPackageIndices = new ArrayList<Integer>();
		for (int i = 0; i < listItems.size(); i++) {
			if (listItems.get(i).getPackageName() != null && !listItems.get(i).getPackageName().equals("")) {
				populatedCount++;
				listPackageIndices.add(i);
			}
		}

		// count the free cells after the first page
		int emptyLayoutCount = 0;
		// Cells on the first page, indices 0 to 19, never receive moved apps; only unplaced,
		// unreserved cells from index 20 onward are counted.
		for (int i = 20; i < pagerItems.size(); i++) {
			if (pagerItems.get(i).getItemLayout() == null
					&& !pagerItems.get(i).isReserved()) {
				emptyLayoutCount++;
			}
		}

		// Pages are added until the free cells can hold the apps. For example, 25 apps and 3 free
		// cells: 25 >= 3 + 20 raises the count to 2 pages, and 25 < 3 + 40 stops the loop, giving
		// 43 cells for 25 apps.
		if (populatedCount > emptyLayoutCount) {
			int pagersNeeded = 1;
			int pageCounter = 20;

			while (populatedCount >= (emptyLayoutCount + pageCounter)) {
				pageCounter += 20;
				pagersNeeded++;
			}

			// pagerIndex is the position of the first new page in the adapter, and k marks where
			// the new entries begin in pagerItems, so only the new pages get views.
			int pagerIndex = pagerItems.size() / 20;
			int k = pagerItems.size();
			// add new pagers
			for (int i = 0; i < pagersNeeded; i++) {
				int iconCount = 1;
				// add items to pagers
				List<AppItem> newItems = new ArrayList<AppItem>();
				// Each new page gets the next 1-based page number, and its 20 entries get ids and
				// orders 1 to 20.
				int pagerItemsRowNum = pagerItems.size() / 20 + 1;
				for (int s = 0; s < 20; s++) {
					AppItem item = new AppItem();
					item.setId(iconCount);
					item.setPage(pagerItemsRowNum);
					item.setOrder(iconCount);
					newItems.add(item);
					iconCount++;

				}
				pagerItems.addAll(newItems);

			}

			// add new page dynamically
			for (int i = k; i < pagerItems.size(); i += 20) {

				// Each new page repeats onCreateView's layout: a strip screenWidth/40 wide at x =
				// 0, the grid, and a second strip at screenWidth/40 + gridWidth. With screenWidth
				// 1080, the strips are 27 px wide and gridWidth is 1026, so the right strip starts
				// at 1053 and ends at 1080.
				if (pagerAdapter != null) {
					RelativeLayout layout = new RelativeLayout(appContext);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, gridHeight));

					RelativeLayout leftDrop = new RelativeLayout(appContext);
					leftDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					leftDrop.setX(0);
					layout.addView(leftDrop);
					dropZones.add(leftDrop);

					RelativeLayout rightDrop = new RelativeLayout(appContext);
					rightDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					rightDrop.setX(screenWidth / 40 + gridWidth);
					layout.addView(rightDrop);
					dropZones.add(rightDrop);

					// The grid starts at entry i, and the 5 and 4 passed here multiply to the 20
					// cells each page holds.
					View grid = GridPageFragment.buildGrid(appContext, i, gridWidth,
							gridHeight, iconWidth, iconHeight, pagerItems, rowGap, false, 5, 4, false, false);
					layout.addView(grid);

					pagerAdapter.addPage(layout, pagerIndex);
					pagerIndex++;
				}

			}
			pagerAdapter.notifyDataSetChanged();

			// Runs after any new pages exist, since the free cells it fills may lie on those
			// pages.
			addMatchedItems(listItems, populatedCount, listPackageIndices);

		} else {
			addMatchedItems(listItems, populatedCount, listPackageIndices);
		}

		// Shake mode is switched off before the views change and syncItemsFromViews reads them
		// back. It is switched on again by startShakeMode, which leaves dragging true.
		stopShakeMode(pagerItems);
		stopShakeMode(bottomItems);

		if ("pagerList".equals(activeListKey)) {
			// Emptying the folder's holder leaves the cell without a child, so the
			// syncItemsFromViews call that follows sets the folder's entry to nulls.
			pagerItems.get(reorderIndex).getHolderLayout().removeAllViews();
		} else if ("bottomList".equals(activeListKey)) {
			bottomItems.get(reorderIndex).getHolderLayout().removeAllViews();
		}

		syncItemsFromViews();
		// Both are reset so the next resume does not move the same folder again.
		needsReorder = false;
		reorderIndex = -1;
		startShakeMode(pagerItems);
		startShakeMode(bottomItems);

		// A new fragment object serves only as the listener for clicks, long clicks and drags; its
		// handlers work on the static fields, not on fragment state.
		HomeFragment fragment = new HomeFragment();
		fragment.bindDragListeners(pagerItems);
		fragment.bindDragListeners(bottomItems);
	}

	/**
	 * Clears the cell of each SIMPLE item whose package is no longer installed, on the pager and
	 * in the dock; folder contents are not checked. needsRefresh stays set until a cell was
	 * cleared, as the item dialog's dismissal resumes home before the uninstall screen has run.
	 */
	private void removeMissingApps() {

		// compare the installed apps and list app items
		if (pagerItems != null) {
			for (int i = 0; i < pagerItems.size(); i++) {
				if (pagerItems.get(i).getItemLayout() != null) {
					// The package name and type come from the cell view's tags, not from the model
					// entry. String.valueOf gives the text "null" for a missing tag.
					String packageName = String.valueOf(pagerItems.get(i).getItemLayout()
							.getTag(R.string.PACKAGE_NAME));

					if ("SIMPLE".equals(String.valueOf(pagerItems
							.get(i).getItemLayout().getTag(R.string.APP_TYPE)))
							&& packageName != null) {
						if (!LauncherUtils.isPackageInstalled(packageName,
								MainActivity.this)) {
							// remove views from holding layout
							stopShakeMode(pagerItems);
							// Shake mode is stopped before the cell is emptied and restarted
							// afterwards, which leaves dragging set to true.
							stopShakeMode(bottomItems);
							pagerItems.get(i).getHolderLayout().removeAllViews();
							startShakeMode(pagerItems);
							startShakeMode(bottomItems);
							needsRefresh = false;
						}
					}
				}
			}
		}

		// compare the installed apps and list app items
		if (bottomItems != null) {
			for (int i = 0; i < bottomItems.size(); i++) {
				if (bottomItems.get(i).getItemLayout() != null) {
					String packageName = String.valueOf(bottomItems.get(i)
							.getItemLayout().getTag(R.string.PACKAGE_NAME));

					if ("SIMPLE".equals(String.valueOf(bottomItems
							.get(i).getItemLayout().getTag(R.string.APP_TYPE)))
							&& packageName != null) {
						if (!LauncherUtils.isPackageInstalled(packageName,
								MainActivity.this)) {
							// remove views from holding layout
							stopShakeMode(pagerItems);
							stopShakeMode(bottomItems);
							bottomItems.get(i).getHolderLayout().removeAllViews();
							startShakeMode(pagerItems);
							startShakeMode(bottomItems);
							needsRefresh = false;
						}
					}
				}
			}
		}

		// Clears the entries of the cells emptied above and rereads the rest; listeners are then
		// rebound to the resulting views.
		syncItemsFromViews();
		HomeFragment fragment = new HomeFragment();
		fragment.bindDragListeners(pagerItems);
		fragment.bindDragListeners(bottomItems);
	}

	/**
	 * Fills free pager cells from index 20 onward with the folder apps listed in
	 * listPackageIndices, one per cell. index moves to the next app only when a cell is filled,
	 * and the loop stops after the app numbered populatedCount. For example, with indices [0, 3]
	 * the first free cell gets folder entry 0 and the second gets entry 3.
	 */
	private void addMatchedItems(List<AppItem> listItems, int populatedCount,
			List<Integer> listPackageIndices) {
		int index = 0;
		// Nothing is placed when the folder is empty or holds no app with a package name, so
		// get(index) is never called on an empty list.
		if (listItems.size() > 0 && listPackageIndices.size() > 0) {
			if (pagerItems != null) {
				for (int i = 20; i < pagerItems.size(); i++) {
					if (pagerItems.get(i).getItemLayout() == null && !pagerItems.get(i).isReserved()
							&& listItems.get(listPackageIndices.get(index)).getPackageName() != null
							&& !listItems.get(listPackageIndices.get(index)).getPackageName().equals("")) {

						// The icon view is built from the folder's entry at its original position,
						// listPackageIndices.get(index), and attached to the free cell's holder.
						View iconAppLayout = LauncherUtils
								.createAppIconView(appContext, listItems, iconWidth,
										iconHeight, unitSize, listPackageIndices.get(index), pagerItems.get(i).getHolderLayout());

						pagerItems.get(i).getHolderLayout().addView(iconAppLayout);
						if (index == populatedCount - 1)
							break;
						index++;
					}
				}
			}
		}
	}

	/**
	 * Back never leaves the launcher, because super.onBackPressed is not called. Instead it saves
	 * folders if a drag was active, writes back a folder's name, closes any open folder, hides the
	 * control center, closes the drawer and ends shake mode.
	 */
	@Override
	public void onBackPressed() {
		resetDragState();

		// write the folder name back to the items
		if (pageFrame != null) {

			// The name is read from the APP_NAME tag on the cell in dropTargetLayout and stored on
			// the entry at selectedIndex. That entry belongs to the dock for "bottomList" and to
			// the pager for any other key, and the whole layout is saved right after.
			if (dropTargetLayout != null) {
				("bottomList".equals(activeListKey) ? bottomItems : pagerItems).get(selectedIndex).setAppName(
						dropTargetLayout.getChildAt(0)
								.getTag(R.string.APP_NAME).toString());

				AppDatabase database = new AppDatabase(appContext);
				database.open();
				database.saveLayout(pagerItems, bottomItems);
				database.close();
			}
			// closeFolder does nothing unless a folder is open, but it always clears
			// dropTargetLayout.
			closeFolder();
		}

		// hide control center
		hideControlCenter();
		
		if (drawerLayout != null)
			drawerLayout.closeDrawer(Gravity.LEFT);
		

		// The lists are null until the fragment has built its view, so shake mode is stopped only
		// once both exist.
		if (pagerItems != null && bottomItems != null) {
			stopShakeMode(pagerItems);
			stopShakeMode(bottomItems);
		}

		dragging = false;

	}

	/**
	 * Any exception from closing the options menu is ignored. The panel is animated down only when
	 * it is visible, so repeated calls do not replay the animation.
	 */
	public void hideControlCenter() {
		try {
			closeOptionsMenu();
		} catch (Exception e) {

		}
		if (controlCenter != null) {
			if (controlCenter.getVisibility() == View.VISIBLE) {
				Animation bottomDown = AnimationUtils.loadAnimation(appContext,
						R.anim.bottom_down);
				controlCenter.startAnimation(bottomDown);
				controlCenter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Plays the bottom_up animation and shows the panel; it does nothing before buildControlCenter
	 * has assigned controlCenter.
	 */
	public void showControlCenter() {
		if (controlCenter != null) {
			Animation bottomDown = AnimationUtils.loadAnimation(appContext,
					R.anim.bottom_up);
			controlCenter.startAnimation(bottomDown);
			controlCenter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any request for the options menu opens the control center first; whether a menu also appears
	 * depends on the result of the superclass.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		showControlCenter();
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Sets the drawer's background and wallpaperBitmap from the WALLPAPER setting. The system
	 * wallpaper's drawable is cast to BitmapDrawable to take its bitmap, and a named drawable
	 * whose id resolves to 0 shows wallpaper1 instead.
	 */
	private void applyWallpaperBackground() {
		if (AppSettings.settingsCache.get("WALLPAPER")
				.equals("SystemWallpaper")) {
			// using system wallpaper as background
			if (drawerLayout != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				 Drawable background = WallpaperManager
				 .getInstance(getApplicationContext()).getDrawable();
				 drawerLayout.setBackground(background);
				 wallpaperBitmap = ((BitmapDrawable) background)
				 .getBitmap();

			}

		} else {
			wallpaperResId = getResources().getIdentifier(
					AppSettings.settingsCache.get("WALLPAPER"), "drawable",
					getPackageName());
			wallpaperBitmap = BitmapFactory.decodeResource(getResources(),
					wallpaperResId);
			if (wallpaperResId != 0) {
				drawerLayout.setBackgroundResource(wallpaperResId);
			} else {
				drawerLayout.setBackgroundResource(R.drawable.wallpaper1);
			}
		}
	}

	/**
	 * Keeps only the installed applications for which the package manager has a launch intent, so
	 * services and libraries without a launcher entry are left out. A null result counts as an
	 * empty list. Labels and icons are loaded for each app at once, and the result is sorted with
	 * appNameComparator.
	 */
	public ArrayList<AppEntry> loadInstalledApps(Context mContext) {
		List<ApplicationInfo> apps = mContext.getPackageManager()
				.getInstalledApplications(0);
		if (apps == null) {
			apps = new ArrayList<ApplicationInfo>();
		}
		ArrayList<AppEntry> entries = new ArrayList<AppEntry>(apps.size());
		for (ApplicationInfo appInfo : apps) {
			if (mContext.getPackageManager().getLaunchIntentForPackage(
					appInfo.packageName) != null) {
				AppEntry appE = new AppEntry(mContext, appInfo);
				appE.loadLabel();
				appE.loadIcon();
				entries.add(appE);
			}
		}
		Collections.sort(entries, appNameComparator);
		return entries;
	}

	/**
	 * Runs the resume steps directly. The cast holds because onCreateView sets appContext to the
	 * hosting activity.
	 */
	public static void resumeHome() {
		((MainActivity) appContext).onResume();
	}

	/**
	 * With the write-settings flag set, it flips ACCELEROMETER_ROTATION between 1 and 0 and shows
	 * the white icon for on. Without the flag, on Android 6.0 or later, a tap that finds access
	 * granted only records the flag, so the setting changes on the next tap; if access is missing,
	 * a dialog explains how to grant it.
	 */
	static void toggleRotation(RelativeLayout layout, ImageView view) {
		if (prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) {
			if (Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
				Toast.makeText(appContext, "Rotation OFF", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_black_corner,
						R.drawable.auto_rotate);
			} else {
				Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
				Toast.makeText(appContext, "Rotation ON", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_white_corner,
						R.drawable.auto_rotate_white);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(appContext)) {
				prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, true).apply();
			} else {
				new AlertDialog.Builder(appContext).setTitle("Permission")
						.setMessage("you need to give permission to use this feature from system setting for open setting click OK button")
						.setPositiveButton(android.R.string.yes, new ConfirmClickListener())
						.setNegativeButton(android.R.string.no, new NoOpClickListener())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		}
	}

	/**
	 * Brightness above 10 drops to 10, and 10 or below jumps to 255. For example, 128 becomes 10
	 * and a second tap sets 255. The slider follows the written value, and the white icon marks
	 * the dimmed state.
	 */
	static void toggleDimBrightness(RelativeLayout layout, ImageView view) {
		if (prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) {
			if (Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
				Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
				Toast.makeText(appContext, "Dim brightness", Toast.LENGTH_SHORT).show();
				if (brightnessBar != null) {
					brightnessBar.setProgress(10);
				}
				setToggleState(layout, view, R.drawable.circle_white_corner,
						R.drawable.dimbright_white);
			} else {
				Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
				Toast.makeText(appContext, "Dim brightness disabled", Toast.LENGTH_SHORT).show();
				if (brightnessBar != null) {
					brightnessBar.setProgress(255);
				}
				setToggleState(layout, view, R.drawable.circle_black_corner,
						R.drawable.dimbright);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(appContext)) {
				prefs.edit().putBoolean(AppSettings.writeSettingsPermissionKey, true).apply();
			} else {
				new AlertDialog.Builder(appContext).setTitle("Permission")
						.setMessage("you need to give permission to use this feature from system setting for open setting click OK button")
						.setPositiveButton(android.R.string.yes, new MainDialogListener())
						.setNegativeButton(android.R.string.no, new EmptyDialogListener())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		}
	}

	/**
	 * Does nothing when the device has no Bluetooth adapter. enable and disable only start the
	 * change, so the toast and icon reflect the requested state rather than a confirmed one.
	 */
	static void toggleBluetooth(RelativeLayout layout, ImageView view) {
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter != null) {
			if (defaultAdapter.isEnabled()) {
				defaultAdapter.disable();
				Toast.makeText(appContext, "Bluetooth disabled", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_black_corner,
						R.drawable.bluetooth);
			} else {
				defaultAdapter.enable();
				Toast.makeText(appContext, "Bluetooth enabled", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_white_corner,
						R.drawable.bluethooth_white);
			}
		}
	}

	/**
	 * Flips the Wi-Fi state through WifiManager; as with Bluetooth, the icon shows the requested
	 * state.
	 */
	static void toggleWifi(RelativeLayout layout, ImageView view) {
		WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
				Toast.makeText(appContext, "Wifi Off", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_black_corner,
						R.drawable.wifi);
			} else {
				wifiManager.setWifiEnabled(true);
				Toast.makeText(appContext, "Wifi On", Toast.LENGTH_SHORT).show();
				setToggleState(layout, view, R.drawable.circle_white_corner,
						R.drawable.wifi_white);
			}
		}
	}

	/**
	 * The toggles share this: the round background marks on or off, and the icon id picks the
	 * matching glyph.
	 */
	private static void setToggleState(RelativeLayout layout, ImageView view, int backgroundId, int iconId) {
		layout.setBackgroundResource(backgroundId);
		view.setImageResource(iconId);
	}

	/**
	 * Gives the icon base of each filled cell a dark rounded background when its entry's type is
	 * FOLDER, and the normal one otherwise. It reads types from the model, so syncItemsFromViews
	 * must run first, as it does at drag end.
	 */
	private static void updateFolderBackgrounds(List<AppItem> listItems) {
		for (int i = 0; i < listItems.size(); i++) {
			if (listItems.get(i).getHolderLayout() != null && listItems.get(i).getHolderLayout().getChildCount() > 0) {
				RelativeLayout innerLayout = (RelativeLayout) listItems.get(i).getHolderLayout().getChildAt(0);
				if (innerLayout.getChildCount() > 0) {
					if (listItems.get(i).getType().equals("FOLDER")) {
						((RelativeLayout) innerLayout.getChildAt(0))
								.setBackgroundResource(R.drawable.icon_round_corner_dark);
					} else {
						((RelativeLayout) innerLayout.getChildAt(0))
								.setBackgroundResource(R.drawable.icon_round_corner);
					}
				}
			}
		}
	}

	/**
	 * Records references to the pager entry at selectedIndex, its views and, for a folder, its
	 * folder list, before swapDragTargets moves views around. It reads pagerItems even when
	 * activeListKey names the dock.
	 */
	private static void copyFolderState() {
		clipboardItem = new AppItem();
		clipboardItem.setItemLayout(pagerItems.get(selectedIndex).getItemLayout());
		clipboardItem.setIconBase(pagerItems.get(selectedIndex).getIconBase());
		clipboardItem.setTitleView(pagerItems.get(selectedIndex).getTitleView());
		if (pagerItems.get(selectedIndex).getType() != null
				&& pagerItems.get(selectedIndex).getType().equals("FOLDER")) {
			clipboardItem.setFolderItems(pagerItems.get(selectedIndex).getFolderItems());
		}
		clipboardItem.setAppName(pagerItems.get(selectedIndex).getAppName());
		clipboardItem.setPackageName(pagerItems.get(selectedIndex).getPackageName());
		clipboardItem.setType(pagerItems.get(selectedIndex).getType());
	}

	/**
	 * Builds the home screen and serves as the click, long-click and drag listener for every icon,
	 * holder and edge strip. Other methods create new instances of it just to register listeners,
	 * which works because its handlers read and write only the activity's static fields.
	 */
	public static class HomeFragment extends Fragment
			implements View.OnClickListener, View.OnDragListener,
			View.OnLongClickListener {

		public static HomeFragment newInstance() {
			HomeFragment fragment = new HomeFragment();

			return fragment;
		}

		/**
		 * appContext is set first, because loading the lists and every view built below use it.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			appContext = getActivity();

			try {

				// The dock is loaded before the pager, because loadPagerItems skips apps that are
				// already in the dock when it builds a default layout.
				bottomItems = LauncherUtils.getDockItems(appContext);
				pagerItems = loadPagerItems();

				// Sizes for a 1080x1920 screen: gridWidth 1080 - 54 = 1026, icons 256, unitSize
				// 10, dock 360 - 30 = 330, top bar 38, gridHeight 1920 - 38 - 330 - 38 = 1514
				// minus 1514/40 = 1477, and rowGap (1477 - 1280) / 5 = 39.
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;

				gridWidth = screenWidth - screenWidth / 20;
				iconWidth = gridWidth / 4;
				iconHeight = gridWidth / 4;
				unitSize = gridWidth / 100;
				bottomBarHeight = screenWidth / 3 - unitSize * 3;
				topBarHeight = screenWidth / 28;

				gridHeight = screenHeight - topBarHeight - bottomBarHeight
						- topBarHeight;
				gridHeight -= gridHeight / 40;
				rowGap = (gridHeight - (iconWidth * 5)) / 5;

				pager = (ViewPager) rootView.findViewById(R.id.pager);
				LayoutParams pagerParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, gridHeight);
				pager.setLayoutParams(pagerParam);

				bottomLayout = (LinearLayout) rootView
						.findViewById(R.id.bottomlayout);
				bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, bottomBarHeight));

				// The dock uses the same grid builder from index 0 with 1 and 4, a single row of
				// four cells; the last flag differs from the pager's call.
				View bottomGrid = GridPageFragment.buildGrid(
						getActivity(), 0, gridWidth, gridHeight,
						iconWidth, iconHeight, bottomItems, rowGap,
						false, 1, 4, false, true);
				bottomLayout.addView(bottomGrid);

				ImageView openPages = (ImageView) rootView
						.findViewById(R.id.bottonOptionClick);
				openPages
						.setLayoutParams(new LinearLayout.LayoutParams(
								topBarHeight * 4, topBarHeight));
				openPages.setScaleType(ScaleType.FIT_XY);
				openPages.setImageResource(R.drawable.arrow_up);
				SlideUpClearTouchListener swipeListener = new SlideUpClearTouchListener(
						HomeFragment.this);
				openPages.setOnTouchListener(swipeListener);
				Animation bouncing = AnimationUtils.loadAnimation(getContext(),
						R.anim.bouncing);
				openPages.startAnimation(bouncing);

				CirclePageIndicator indicator = (CirclePageIndicator) rootView
						.findViewById(R.id.titles);
				indicator.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, topBarHeight));

				indicator.setOnTouchListener(new SlideUpTouchListener(
						HomeFragment.this));
				// One page is built for each block of 20 entries, starting at 0, 20, 40 and so on.
				// A count that is not a multiple of 20, such as 45, still gets a page for the last
				// 5 entries, starting at index 40.
				pagerAdapter = new PagesAdapter();
				pager.setAdapter(pagerAdapter);
				// Filled with two strips per page in the loop below, and again by
				// rebuildPagerLayout and rebuildItems when they add pages.
				dropZones = new ArrayList<RelativeLayout>();

				// setup view pager, one page per 20 items
				int i = 0;
				int startingIndex = 0;
				while (startingIndex < pagerItems.size()) {
					RelativeLayout layout = new RelativeLayout(appContext);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, gridHeight));

					RelativeLayout leftDrop = new RelativeLayout(appContext);
					leftDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					leftDrop.setX(0);
					layout.addView(leftDrop);
					leftDrop.setOnDragListener(HomeFragment.this);
					dropZones.add(leftDrop);

					RelativeLayout rightDrop = new RelativeLayout(appContext);
					rightDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					rightDrop.setX(screenWidth / 40 + gridWidth);
					layout.addView(rightDrop);
					rightDrop.setOnDragListener(HomeFragment.this);
					dropZones.add(rightDrop);

					View grid = GridPageFragment.buildGrid(getActivity(),
							startingIndex, gridWidth, gridHeight, iconWidth,
							iconHeight, pagerItems, rowGap, false, 5, 4, false, false);
					layout.addView(grid);

					pagerAdapter.addPage(layout, i);

					startingIndex = startingIndex + 20;
					i++;
				}

				// Holders and strips get their listeners once all pages exist, since
				// bindDragListeners goes through the whole dropZones list.
				bindDragListeners(pagerItems);
				bindDragListeners(bottomItems);

				pagerAdapter.notifyDataSetChanged();
				applyBottomBackground();
				buildControlCenter(rootView);
				SlidePanelShower slideListener = new SlidePanelShower(HomeFragment.this,
						getActivity());
				rootView.setOnTouchListener(slideListener);

				indicator.setOnPageChangeListener(new PageChangeListener(
						HomeFragment.this));

				// The indicator is attached only after the adapter holds all pages and the
				// page-change listener is set.
				indicator.setViewPager(pager);

			} catch (Exception e) {
				// Any failure while building the home screen resets the database before the
				// exception is passed on, so the stored state is not reused as it was.
				AppDatabase db = new AppDatabase(appContext);
				db.open();
				db.resetDatabase();
				db.close();
				throw e; // stop execution
			}
			return rootView;
		}

		/**
		 * Cuts the bottom bottomBarHeight rows across the full width of the wallpaper, blurs them
		 * and sets them as the dock's background. With a 1920-pixel-tall wallpaper and a 330-pixel
		 * dock, rows 1590 to 1919 are used; createBitmap throws if the wallpaper is shorter than
		 * the dock.
		 */
		public static void applyBottomBackground() {
			Bitmap b = Bitmap.createBitmap(wallpaperBitmap, 0,
					wallpaperBitmap.getHeight() - bottomBarHeight,
					wallpaperBitmap.getWidth(), bottomBarHeight);

			b = LauncherUtils.blurBitmap(b, 0.2f, 25);
			BitmapDrawable ob = new BitmapDrawable(appContext.getResources(), b);
			bottomLayout.setBackgroundDrawable(ob);

		}

		@SuppressWarnings("deprecation")
		private void buildControlCenter(View rootView) {
			controlCenter = (RelativeLayout) rootView
					.findViewById(R.id.controlcenter);

			RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			controlCenter.setLayoutParams(controlParams);

			controlCenter.setVisibility(View.GONE);
			controlCenter.setOnClickListener(new HidePanelListener(HomeFragment.this));

			// The blurred part always ends at the screen's bottom edge: y = h/2 - add and height =
			// h/2 + add. On 1080x1920, add is 72, the height is 1032 and y is 888.
			int add = screenWidth / 15;
			int blurHeight = screenHeight / 2 + add;
			int blurWidth = screenWidth;
			int y = screenHeight / 2 - add;

			controlCenterBlur = new RelativeLayout(appContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					blurWidth, blurHeight);
			controlCenterBlur.setLayoutParams(params);
			controlCenterBlur.setY(y);
			controlCenterBlur.setClickable(true);

			controlCenter.addView(controlCenterBlur);

			// Runs after controlCenterBlur exists, because applyTopBackground sets that view's
			// background.
			applyTopBackground();

			RelativeLayout middleLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams mlParams = new RelativeLayout.LayoutParams(
					screenWidth, LayoutParams.MATCH_PARENT);
			mlParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			middleLayout.setLayoutParams(mlParams);
			middleLayout.setBackgroundColor(Color.parseColor("#66d3d3d3"));
			controlCenterBlur.addView(middleLayout);

			RelativeLayout layout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					gridWidth, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			layout.setLayoutParams(layoutParams);
			middleLayout.addView(layout);

			ImageView closeDrawer = new ImageView(appContext);
			RelativeLayout.LayoutParams cdParams = new RelativeLayout.LayoutParams(
					unitSize * 15, unitSize * 9);
			cdParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			cdParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
			closeDrawer.setLayoutParams(cdParams);
			closeDrawer.setScaleType(ScaleType.FIT_XY);
			closeDrawer.setImageResource(R.drawable.closedrawer);
			layout.addView(closeDrawer);
			closeDrawer.setOnClickListener(new CloseControlCenterListener(HomeFragment.this));

			// The five toggles each take gridWidth/5 and sit at x = 0, 1/5, 2/5, 3/5 and 4/5 of
			// the grid, unitSize*7 from the top. With gridWidth 1026, they are 205 px wide at 0,
			// 205, 410, 615 and 820.
			int left = 0;
			int top = unitSize * 7;

			// The returned map holds the clickable layout under ITEM_DRAG, its round base under
			// ICON_BASE and the glyph under ICON. The base and glyph go to the listener so the
			// toggle can restyle itself.
			Map<String, Object> itemList = LauncherUtils.createDragItemViews(
					appContext, R.drawable.dimbright, gridWidth / 5, unitSize,
					false, left, top);
			RelativeLayout brightnessLayout = (RelativeLayout) itemList
					.get("ITEM_DRAG");
			RelativeLayout brightnessIconLayout = (RelativeLayout) itemList
					.get("ICON_BASE");
			ImageView brightnessIcon = (ImageView) itemList.get("ICON");
			layout.addView(brightnessLayout);
			brightnessLayout.setOnClickListener(new DimBrightnessClickListener(HomeFragment.this, brightnessIconLayout,
					brightnessIcon));

			itemList = LauncherUtils.createDragItemViews(appContext,
					R.drawable.bluetooth, gridWidth / 5, unitSize, false,
					gridWidth / 5, top);
			RelativeLayout bluetoothLayout = (RelativeLayout) itemList
					.get("ITEM_DRAG");
			RelativeLayout bluetoothIconLayout = (RelativeLayout) itemList
					.get("ICON_BASE");
			ImageView bluetoothIcon = (ImageView) itemList.get("ICON");
			layout.addView(bluetoothLayout);
			bluetoothLayout.setOnClickListener(new BluetoothClickListener(HomeFragment.this, bluetoothIconLayout,
					bluetoothIcon));

			itemList = LauncherUtils.createDragItemViews(appContext,
					R.drawable.wifi, gridWidth / 5, unitSize, false,
					gridWidth / 5 * 2, top);
			RelativeLayout wifiLayout = (RelativeLayout) itemList
					.get("ITEM_DRAG");
			RelativeLayout wifiIconLayout = (RelativeLayout) itemList
					.get("ICON_BASE");
			ImageView wifiIcon = (ImageView) itemList.get("ICON");
			layout.addView(wifiLayout);
			wifiLayout.setOnClickListener(new WifiClickListener(HomeFragment.this, wifiIconLayout, wifiIcon));

			itemList = LauncherUtils.createDragItemViews(appContext,
					R.drawable.auto_rotate, gridWidth / 5, unitSize, false,
					gridWidth / 5 * 3, top);
			RelativeLayout autoRotateLayout = (RelativeLayout) itemList
					.get("ITEM_DRAG");
			RelativeLayout autoRotateIconLayout = (RelativeLayout) itemList
					.get("ICON_BASE");
			ImageView autoRotateIcon = (ImageView) itemList.get("ICON");
			layout.addView(autoRotateLayout);
			autoRotateLayout.setOnClickListener(new RotationClickListener(HomeFragment.this, autoRotateIconLayout,
					autoRotateIcon));

			itemList = LauncherUtils.createDragItemViews(appContext,
					R.drawable.settings, gridWidth / 5, unitSize, false,
					gridWidth / 5 * 4, top);
			RelativeLayout settingLayout = (RelativeLayout) itemList
					.get("ITEM_DRAG");
			layout.addView(settingLayout);
			settingLayout.setOnClickListener(new SettingsClickListener(HomeFragment.this));

			// The rows stack from gridWidth/5 + unitSize*7: with gridWidth 1026 and unitSize 10,
			// that gives a separator at 275, the slider at 277, a separator at 446, the action row
			// at 448, a separator at 619 and the shortcut row at 621.
			TextView separater = new TextView(appContext);
			separater
					.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 2));
			middleLayout.addView(separater);
			separater.setBackgroundColor(Color.BLACK);
			separater.setY(gridWidth / 5 + unitSize * 7);

			// add the brightness bar
			LinearLayout brightnessContainer = new LinearLayout(appContext);
			brightnessContainer.setLayoutParams(new LinearLayout.LayoutParams(
					gridWidth, gridWidth / 6, 1.0f));
			layout.addView(brightnessContainer);
			brightnessContainer.setOrientation(LinearLayout.HORIZONTAL);
			brightnessContainer.setY(gridWidth / 5 + unitSize * 7 + 2);
			brightnessContainer.setGravity(Gravity.CENTER);

			ImageView settingIcon = new ImageView(appContext);
			settingIcon.setLayoutParams(new LinearLayout.LayoutParams(
					unitSize * 7, unitSize * 7));
			settingIcon.setImageResource(R.drawable.settings);
			brightnessContainer.addView(settingIcon);

			brightnessBar = new SeekBar(appContext);
			RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(
					gridWidth - gridWidth / 4, LayoutParams.WRAP_CONTENT);
			slParams.setMargins(0, 20, 0, 0);
			brightnessBar.setLayoutParams(slParams);
			brightnessBar
					.setBackgroundResource(R.drawable.seekbar_background);
			brightnessBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.style));
			brightnessBar.setThumb(getResources().getDrawable(R.drawable.thumb));
			brightnessContainer.addView(brightnessBar);
			brightnessBar.setMinimumHeight(20);
			brightnessBar.setMinimumWidth(20);
			// The maximum of 255 matches the range of the system brightness setting, so the
			// slider's progress can be written there directly.
			brightnessBar.setMax(255);

			ImageView highBright = new ImageView(appContext);
			highBright.setLayoutParams(new LinearLayout.LayoutParams(
					unitSize * 10, unitSize * 10));
			highBright.setImageResource(R.drawable.high_bright);
			brightnessContainer.addView(highBright);

			// Settings.System.getInt without a default throws when the setting is missing, hence
			// the catch. Without the write-settings flag the slider starts at the last
			// savedBrightness, which is 0 at first.
			try {
				if(prefs.getBoolean(AppSettings.writeSettingsPermissionKey, false)) 
					savedBrightness = (float) Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			int myProgress = (int) savedBrightness;
			brightnessBar.setProgress(myProgress);
			brightnessBar
					.setOnSeekBarChangeListener(new BrightnessSeekListener(HomeFragment.this));

			TextView separater1 = new TextView(appContext);
			separater1
					.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 2));
			middleLayout.addView(separater1);
			separater1.setBackgroundColor(Color.BLACK);
			separater1.setY(gridWidth / 5 + unitSize * 7 + gridWidth / 6);

			// Split into two halves by a 2-pixel line at gridWidth/2; the rate half starts 2 px to
			// the right of that line and is 2 px narrower.
			RelativeLayout trialRateLayout = new RelativeLayout(appContext);
			trialRateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					gridWidth, gridWidth / 6));
			layout.addView(trialRateLayout);
			trialRateLayout.setY(gridWidth / 5 + unitSize * 7 + gridWidth / 6
					+ 2);

			LinearLayout removeAdLayout = new LinearLayout(appContext);
			removeAdLayout.setLayoutParams(new LinearLayout.LayoutParams(
					gridWidth / 2, gridWidth / 6));
			trialRateLayout.addView(removeAdLayout);
			removeAdLayout.setOrientation(LinearLayout.HORIZONTAL);
			removeAdLayout.setGravity(Gravity.CENTER);
			removeAdLayout.setX(0);

			removeAdLayout
					.setOnClickListener(new ProMarketClickListener(HomeFragment.this));

			ImageView adsDelete = new ImageView(appContext);
			adsDelete.setLayoutParams(new LinearLayout.LayoutParams(
					unitSize * 10, unitSize * 10));
			adsDelete.setImageResource(R.drawable.delete);
			removeAdLayout.addView(adsDelete);

			TextView tvRemoveAd = new TextView(appContext);
			tvRemoveAd.setText("Remove ads");
			tvRemoveAd.setTextColor(Color.BLACK);
			removeAdLayout.addView(tvRemoveAd);

			TextView separater2 = new TextView(appContext);
			separater2.setLayoutParams(new RelativeLayout.LayoutParams(2,
					(gridWidth / 6)));
			trialRateLayout.addView(separater2);
			separater2.setBackgroundColor(Color.BLACK);
			separater2.setX(gridWidth / 2);

			LinearLayout rateLayout = new LinearLayout(appContext);
			rateLayout.setLayoutParams(new LinearLayout.LayoutParams(
					gridWidth / 2 - 2, gridWidth / 6));
			trialRateLayout.addView(rateLayout);
			rateLayout.setOrientation(LinearLayout.HORIZONTAL);
			rateLayout.setGravity(Gravity.CENTER);
			rateLayout.setX(gridWidth / 2 + 2);
			rateLayout.setOnClickListener(new MarketClickListener(HomeFragment.this));

			ImageView rateControl = new ImageView(appContext);
			rateControl.setLayoutParams(new LinearLayout.LayoutParams(
					unitSize * 10, unitSize * 10));
			rateControl.setImageResource(R.drawable.rateus);
			rateLayout.addView(rateControl);

			TextView rateTitle = new TextView(appContext);
			rateTitle.setText("Rate Us");
			rateTitle.setTextColor(Color.BLACK);
			rateLayout.addView(rateTitle);

			TextView separater3 = new TextView(appContext);
			separater3
					.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 2));
			middleLayout.addView(separater3);
			separater3.setBackgroundColor(Color.BLACK);
			separater3.setY(gridWidth / 5 + unitSize * 7 + gridWidth / 6 * 2
					+ 2);

			top = gridWidth / 5 + unitSize * 7 + gridWidth / 6 * 2
					+ 2
					+ 2;

			// Four shortcuts, each gridWidth/4 wide, laid in a row below the last separator.
			RelativeLayout responseFragment = LauncherUtils
					.createTransparentIcon(appContext,
							R.drawable.list, gridWidth / 4, unitSize, 0, top);
			layout.addView(responseFragment);
			responseFragment
					.setOnClickListener(new AppListClickListener(HomeFragment.this));

			RelativeLayout cameraFragment = LauncherUtils.createTransparentIcon(
					appContext, R.drawable.camera, gridWidth / 4,
					unitSize, gridWidth / 4, top);
			layout.addView(cameraFragment);
			cameraFragment
					.setOnClickListener(new CameraClickListener(HomeFragment.this));

			RelativeLayout wallPaperFragment = LauncherUtils
					.createTransparentIcon(appContext,
							R.drawable.app_wallpaper, gridWidth / 4, unitSize,
							gridWidth / 4 * 2, top);
			layout.addView(wallPaperFragment);
			wallPaperFragment
					.setOnClickListener(new WallpaperClickListener(HomeFragment.this));

			RelativeLayout alarmFragment = LauncherUtils
					.createTransparentIcon(appContext, R.drawable.clock,
							gridWidth / 4, unitSize,
							gridWidth / 4 * 3, top);
			layout.addView(alarmFragment);
			alarmFragment
					.setOnClickListener(new AlarmClickListener(HomeFragment.this));

		}

		/**
		 * Cuts the lower half of the wallpaper across its full width, blurs it and sets it as the
		 * background of the control center's blurred panel; a 1920-pixel-tall wallpaper gives rows
		 * 960 to 1919.
		 */
		public static void applyTopBackground() {
			Bitmap b = Bitmap.createBitmap(wallpaperBitmap, 0,
					wallpaperBitmap.getHeight() / 2,
					wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight() / 2);

			b = LauncherUtils.blurBitmap(b, 0.2f, 10);
			BitmapDrawable ob = new BitmapDrawable(appContext.getResources(), b);
			controlCenterBlur.setBackgroundDrawable(ob);

		}

		/**
		 * Each cell with an inner layout gets click and long-click on that layout and a click on
		 * its delete icon, so a filled cell must also have a delete icon. Every holder, empty or
		 * not, gets the drag listener so that empty cells accept drops, and all edge strips are
		 * bound again.
		 */
		public void bindDragListeners(List<AppItem> items) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getItemLayout() != null) {
					items.get(i).getItemLayout().setOnLongClickListener(HomeFragment.this);
					items.get(i).getItemLayout().setOnClickListener(HomeFragment.this);
					items.get(i).getDeleteIcon().setOnClickListener(HomeFragment.this);
				}
				if (items.get(i).getHolderLayout() != null) {
					items.get(i).getHolderLayout().setOnDragListener(HomeFragment.this);
				}
			}
			if (dropZones != null) {
				for (int i = 0; i < dropZones.size(); i++) {
					dropZones.get(i).setOnDragListener(HomeFragment.this);
				}
			}

		}

		/**
		 * Returns the stored pager layout when there is one. Otherwise it builds a default:
		 * installed apps among the social folder's suggestions, up to 14 entries; then the folder
		 * and blanks up to 20; then every other launchable app not yet in the dock, the pager or a
		 * folder. Finally it renumbers the entries into pages of 20 and saves them.
		 */
		private List<AppItem> loadPagerItems() {

			AppDatabase database = new AppDatabase(appContext);
			database.open();
			List<AppItem> pagerItems = database.loadTiles("false");
			database.close();

			if (pagerItems == null) {
				pagerItems = new LinkedList<AppItem>();

				// create social folder
				AppItem temAppItem = LauncherUtils.createSocialFolder(1,
						appContext);
				// list of suggested apps for the folder
				List<StringPair> socialApps = LauncherUtils.getSuggestedApps(
						temAppItem);

				// Each suggestion collects installed apps whose package name equals it. With one
				// match that app is added; with several, the first one whose package equals the
				// suggestion is used, or the first match if none does.
				for (int i = 0; i < socialApps.size(); i++) {

					// get list of matching apps installed on the device
					List<StringPair> newList = new ArrayList<StringPair>();
					for (int j = 0; j < installedApps.size(); j++) {
						if (installedApps.get(j).getPackageName()
								.equals(socialApps.get(i).getPackageName())) {
							StringPair item = new StringPair();
							item.setLabel(installedApps.get(j).getLabel());
							item.setPackageName(installedApps.get(j).getPackageName());

							newList.add(item);

						}
					}

					if (newList.size() != 0) {
						// if there is only one installed matching app
						if (newList.size() == 1) {

							LauncherUtils.addSimpleItem(pagerItems, 1,
									newList, 0);

						} else if (newList.size() > 1) {

							// find the primary matching app
							boolean found = false;
							for (int k = 0; k < newList.size(); k++) {

								if (newList.get(k).getPackageName()
										.equals(socialApps.get(i).getPackageName())) {
									LauncherUtils.addSimpleItem(pagerItems, 1,
											newList, k);
									found = true;
									break;
								}
							}
							if (!found) {
								LauncherUtils.addSimpleItem(pagerItems, 1,
										newList, 0);
							}

						}
						// only add specific number of items in the pager
						if (pagerItems.size() == 14)
							break;
					}

				}

				// Fills the first page to 20. For example, with 5 apps placed, the folder becomes
				// entry 6 and blanks are added for positions 7 to 20. Ids given here are rewritten
				// by the renumbering loop below.
				if (pagerItems.size() < 20) {
					int iconCounter = pagerItems.size() + 1;

					if (temAppItem != null) {

						pagerItems.add(temAppItem);
					}
					int pc = pagerItems.size() + 1;
					for (int j = pc; j <= 20; j++) {
						AppItem appItem = new AppItem();
						appItem.setId(iconCounter);
						appItem.setPage(1);
						appItem.setOrder(iconCounter);
						pagerItems.add(appItem);
						iconCounter++;
					}
				}

				// add the remaining launchable apps that are not placed yet
				List<AppItem> simpleList = new LinkedList<AppItem>();
				int startingIndex = pagerItems.size() + 1;
				for (int i = 0; i < installedApps.size(); i++) {

					// Despite its name, the flag also marks apps found on the pager or inside a
					// pager folder, so every launchable app appears at most once in this default
					// layout.
					boolean foundInDock = false;
					for (int j = 0; j < bottomItems.size(); j++) {
						if (bottomItems.get(j).getPackageName() != null) {
							if (bottomItems.get(j).getPackageName()
									.equals(installedApps.get(i).getPackageName())) {
								foundInDock = true;
								break;
							}
						}
						if (bottomItems.get(j).getType() != null) {
							if (bottomItems.get(j).getType().equals("FOLDER")) {
								List<AppItem> children = bottomItems.get(j)
										.getFolderItems();
								if (children != null) {
									for (int s = 0; s < children.size(); s++) {

										if (children.get(s).getPackageName() != null) {
											if (children.get(s).getPackageName()
													.equals(installedApps
															.get(i).getPackageName())) {
												foundInDock = true;
												break;
											}
										}
									}
								}
							}
						}
					}

					if (!foundInDock) {
						for (int k = 0; k < pagerItems.size(); k++) {
							// find package name in the pager
							if (pagerItems.get(k).getPackageName() != null) {
								if (pagerItems
										.get(k)
										.getPackageName()
										.equals(installedApps.get(i).getPackageName())) {
									foundInDock = true;
									break;
								}
							}
							// find package name in the folder
							if (pagerItems.get(k).getType() != null) {
								if (pagerItems.get(k).getType()
										.equals("FOLDER")) {
									List<AppItem> children = pagerItems.get(k)
											.getFolderItems();
									if (children != null) {
										for (int s = 0; s < children.size(); s++) {

											if (children.get(s).getPackageName() != null) {
												if (children
														.get(s)
														.getPackageName()
														.equals(installedApps
																.get(i).getPackageName())) {
													foundInDock = true;
													break;
												}
											}
										}
									}
								}
							}
						}
					}

					if (!foundInDock) {

						List<StringPair> packageNames = new ArrayList<StringPair>();
						StringPair item = new StringPair();
						item.setLabel(installedApps.get(i).getLabel());
						item.setPackageName(installedApps.get(i).getPackageName());
						packageNames.add(item);

						LauncherUtils.addSimpleItem(simpleList, startingIndex,
								packageNames, 0);

					}

				}

				// The remaining apps follow the first page in the name order of installedApps.
				pagerItems.addAll(simpleList);

				// Pages and ids are assigned in blocks of 20, with ids continuing across pages,
				// and the last partial page is padded with blanks. For example, 47 entries give
				// pages 1 and 2 with ids 1 to 40, entries 40 to 46 on page 3 with ids 41 to 47,
				// and 13 blanks with ids 48 to 60.
				int pageNum = 1;
				int iconOrder = 1;
				for (int z = 0; z < pagerItems.size(); z += 20) {
					if ((z + 20) > pagerItems.size()) {
						for (int m = z; m < pagerItems.size(); m++) {
							pagerItems.get(m).setPage(pageNum);
							pagerItems.get(m).setId(iconOrder);
							pagerItems.get(m).setOrder(iconOrder);
							iconOrder++;
						}
						int icOrder = pagerItems.size() + 1;
						for (int b = icOrder; b <= z + 20; b++) {
							AppItem item = new AppItem();
							item.setId(iconOrder);
							item.setPage(pageNum);
							item.setOrder(iconOrder);
							pagerItems.add(item);
							iconOrder++;
						}
					} else {
						for (int m = z; m < z + 20; m++) {
							pagerItems.get(m).setPage(pageNum);
							pagerItems.get(m).setId(iconOrder);
							pagerItems.get(m).setOrder(iconOrder);
							iconOrder++;
						}
					}
					pageNum++;

				}

				AppDatabase db = new AppDatabase(appContext);
				db.open();
				db.saveLayout(pagerItems, bottomItems);
				db.close();

				return pagerItems;
			} else {
				return pagerItems;
			}

		}

		/**
		 * Outside shake mode a tap opens a folder or launches an app; in shake mode only delete
		 * icons respond. Both lists are searched with the same view, and only a matching cell
		 * acts.
		 */
		@Override
		public void onClick(View v) {
			if (!dragging) {
				handleItemClick(v, pagerItems, appContext.getPackageManager(),
						"pagerList");
				handleItemClick(v, bottomItems,
						appContext.getPackageManager(), "bottomList");
			} else {
				handleDeleteIconClick(v, pagerItems, "pagerList");
				handleDeleteIconClick(v, bottomItems, "bottomList");
			}
		}

		/**
		 * Finds the cell whose delete icon is v. It stops shake mode in the given list and the
		 * dock, then opens the item dialog: a local one with PagesDismissListener for a folder, or
		 * folderDialog with AppsDismissListener for a single app. The search continues inside each
		 * folder that does not match, keeping the outer list's key.
		 */
		private void handleDeleteIconClick(View v, List<AppItem> listItems,
				String key) {
			for (int i = 0; i < listItems.size(); i++) {
				if (listItems.get(i).getItemLayout() != null) {
					String itemType = String.valueOf(listItems.get(i).getItemLayout()
							.getTag(R.string.APP_TYPE));
					if ("FOLDER".equals(itemType)) {
						if (listItems.get(i).getDeleteIcon() != null) {
							if (v == listItems.get(i).getDeleteIcon()) {

								activeListKey = key;

								stopShakeMode(listItems);

								stopShakeMode(bottomItems);

								FolderItemDialog dialog = new FolderItemDialog(appContext,
										screenWidth,
										listItems.get(i), i, folderFromList);
								dialog.show();
								dialog.setOnDismissListener(new PagesDismissListener(HomeFragment.this, listItems));

								break;
							}
						}
						handleDeleteIconClick(v, listItems.get(i).getFolderItems(), key);
					} else {
						if (listItems.get(i).getDeleteIcon() != null) {
							if (v == listItems.get(i).getDeleteIcon()) {

								activeListKey = key;

								stopShakeMode(listItems);

								stopShakeMode(bottomItems);

								folderDialog = new FolderItemDialog(appContext,
										screenWidth,
										listItems.get(i), i, folderFromList);
								folderDialog.show();
								folderDialog.setOnDismissListener(new AppsDismissListener(HomeFragment.this, listItems));

								break;
							}
						}
					}
				}
			}
		}

		/**
		 * Matches v against the inner layout of each filled cell by identity, reading the type
		 * from the view's tags. A folder opens with the zoom animation when no folder is open, or
		 * shows its list inside the open overlay when one is. Non-matching folders are searched
		 * recursively, and a matching single app is launched.
		 */
		private void handleItemClick(View v, List<AppItem> listItems,
				PackageManager packageManager, String key) {

			for (int i = 0; i < listItems.size(); i++) {

				if (listItems.get(i).getHolderLayout() != null) {
					if (listItems.get(i).getHolderLayout().getChildCount() > 0) {
						RelativeLayout innerLayout = (RelativeLayout) listItems
								.get(i).getHolderLayout().getChildAt(0);
						String itemType = String.valueOf(innerLayout
								.getTag(R.string.APP_TYPE));
						if ("FOLDER".equals(itemType)) {

							if (v == innerLayout) {

								if (!folderOpen) {

									dropTargetLayout = listItems.get(i).getHolderLayout();

									selectedIndex = i;

									folderFromList = true;

									activeListKey = key;

									// The tapped cell, its index and its list key are set first,
									// since showFolder reads all three to place and animate the
									// overlay.
									new MainActivity().showFolder("openFolder");
									break;
								}

								List<AppItem> childanList = (List<AppItem>) innerLayout
										.getTag(R.string.FOLDER_LIST);
								if (childanList != null) {

									dropTargetLayout = listItems.get(i)
											.getHolderLayout();

									selectedIndex = i;

									activeListKey = key;

									// A folder tapped while another is open has its child list
									// shown in the overlay at once, without the zoom animation.
									new MainActivity()
											.buildFolderView(
													"openFolderForRecursiveClick",
													childanList);
								}
							} else {
								handleItemClick(v, (List<AppItem>) innerLayout
										.getTag(R.string.FOLDER_LIST),
										packageManager, key);
							}

						} else if ("SIMPLE".equals(itemType)) {
							if (v == innerLayout) {
								dropTargetLayout = listItems.get(i).getHolderLayout();

								selectedIndex = i;
								activeListKey = key;
								// dropTargetLayout is set just before, because launchApp makes
								// that cell visible and opaque again.
								MainActivity.launchApp(appContext, packageManager,
										String.valueOf(innerLayout
												.getTag(R.string.PACKAGE_NAME)));
								break;
							}
						}
					}
				}
			}
		}

		/**
		 * All holders and edge strips receive these events, and v is the view that got the event.
		 * The method returns true for every action, which keeps each view receiving the rest of
		 * the drag after ACTION_DRAG_STARTED.
		 */
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Handle drag event based on type of event
			RelativeLayout view;
			switch (event.getAction()) {
			// Every listening view gets this action, so shake mode is stopped once per view. The
			// local state is the inner layout that startDragFromList passed to startDrag, hidden
			// while its shadow moves.
			case DragEvent.ACTION_DRAG_STARTED:
				stopShakeMode(pagerItems);
				stopShakeMode(bottomItems);
				// Get the dragged view
				view = (RelativeLayout) event.getLocalState();
				// Hide the view
				draggedView = view;
				draggedView.setVisibility(View.INVISIBLE);
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				dropTargetLayout = (RelativeLayout) v;
				break;

			// A rest point is recorded at the first position over a target, and the 150 ms and 500
			// ms callbacks are posted. When both x and y later differ from it, the point is
			// cleared and the callbacks cancelled. For example, from (100, 200), a move to (100,
			// 205) keeps the timers and a move to (101, 206) cancels them.
			case DragEvent.ACTION_DRAG_LOCATION:
				draggedView.setVisibility(View.INVISIBLE);

				int currentDragX = (int) event.getX();
				int currentDragY = (int) event.getY();
				if (dropTargetLayout != null) {
					if ((dragStartX == 0 && dragStartY == 0)) {
						dragStartX = currentDragX;
						dragStartY = currentDragY;
						handler.postDelayed(hoverOpenRunnable, 150);
						folderHandler.postDelayed(folderOpenRunnable, 500);
					}

					if (dragStartX != currentDragX
							&& dragStartY != currentDragY) {

						dragStartX = 0;
						dragStartY = 0;

						handler.removeCallbacks(hoverOpenRunnable);
						folderHandler.removeCallbacks(folderOpenRunnable);
					}
				}
				break;

			// A cell with one child has that child shown again. If a swap emptied this cell, the
			// moved icon goes back here and the dragged view returns to the holder the icon had
			// been moved into. The highlight and both timers are then reset.
			case DragEvent.ACTION_DRAG_EXITED:
				if (dropTargetLayout.getChildCount() == 1) {
					((RelativeLayout) dropTargetLayout.getChildAt(0)).setVisibility(View.VISIBLE);
				}
				// put back the icon that was moved aside for the dragged view
				if (dropTargetLayout.getChildCount() == 0 && pendingDragSource != null) {
					RelativeLayout parent = (RelativeLayout) pendingDragSource.getParent();
					parent.removeView(pendingDragSource);
					dropTargetLayout.addView(pendingDragSource);
					pendingDragSource = null;
					if (pendingDragTarget != null) {
						parent.addView(pendingDragTarget);
						pendingDragTarget = null;
					}
				}
				highlightIcon(R.drawable.icon_round_corner);
				handler.removeCallbacks(hoverOpenRunnable);
				folderHandler.removeCallbacks(folderOpenRunnable);
				break;

			case DragEvent.ACTION_DROP:

				// A drop on an edge strip changes nothing, not even the dragged view's visibility;
				// the drag end below restores that.
				if (!isOverDropZone()) {

					if (dropTargetLayout != draggedView.getParent()) {

						// remove the dragged icon from its previous parent
						if (pendingDragTarget == null) {
							// Without a pending swap, the dragged view leaves its old holder
							// unless the target holds exactly one child. In that case it stays,
							// because the folder branches below combine the two and
							// setupFolderView removes it afterwards.
							if (dropTargetLayout != null && dropTargetLayout.getChildCount() != 1) {
								((RelativeLayout) draggedView.getParent())
										.removeView(draggedView);
							}
						}
						if (dropTargetLayout != null
								&& dropTargetLayout.getChildCount() == 0) {
							// The add is posted to run after this drop event returns, and only
							// when the dragged view has no parent at this point.
							if (draggedView.getParent() == null) // safety check
								new Handler().post(new AddViewRunnable(HomeFragment.this));
						} else if (dropTargetLayout != null
								&& dropTargetLayout.getChildCount() > 0) {

							String childType = String
									.valueOf(dropTargetLayout.getChildAt(0)
											.getTag(R.string.APP_TYPE));
							// IS_BOTTOM_LAYOUT is set on each holder when its grid is built and
							// again by syncItemsFromViews.
							boolean isBottom = (Boolean) dropTargetLayout
									.getTag(R.string.IS_BOTTOM_LAYOUT);

							String draggedType = String.valueOf(draggedView
									.getTag(R.string.APP_TYPE));

							// A dragged folder is never merged: whether the target holds a folder
							// or a single app, the nested-folder toast is shown and the views stay
							// as they were.
							if (draggedType.equals("FOLDER")) {
								if (childType.equals("FOLDER")) {
									Toast.makeText(appContext,
											"You can not create nested folder",
											Toast.LENGTH_SHORT).show();
								} else if (draggedType.equals("SIMPLE")) {
									List<AppItem> container = new ArrayList<AppItem>();
									AppItem appItem = new AppItem();
									appItem.setId(1);
									appItem.setPage(1);
									appItem.setOrder(1);
									appItem.setAppName(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.APP_NAME)));
									appItem.setPackageName(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.PACKAGE_NAME)));
									appItem.setType(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.APP_TYPE)));

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(2);
									appItem.setPage(1);
									appItem.setOrder(2);
									appItem.setAppName(String.valueOf(draggedView
											.getTag(R.string.APP_NAME)));
									appItem.setPackageName(String.valueOf(draggedView
											.getTag(R.string.PACKAGE_NAME)));
									appItem.setType(String.valueOf(draggedView
											.getTag(R.string.APP_TYPE)));
									appItem.setFolderItems((List<AppItem>) draggedView
											.getTag(R.string.FOLDER_LIST));

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(3);
									appItem.setPage(1);
									appItem.setOrder(3);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(4);
									appItem.setPage(1);
									appItem.setOrder(4);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(5);
									appItem.setPage(1);
									appItem.setOrder(5);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(6);
									appItem.setPage(1);
									appItem.setOrder(6);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(7);
									appItem.setPage(1);
									appItem.setOrder(7);
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(8);
									appItem.setPage(1);
									appItem.setOrder(8);
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(9);
									appItem.setPage(1);
									appItem.setOrder(9);
									container.add(appItem);

									dropTargetLayout
											.getChildAt(0)
											.setTag(R.string.APP_TYPE,
													"FOLDER");
									dropTargetLayout.getChildAt(0).setTag(
											R.string.FOLDER_LIST, container);

									((TextView) ((RelativeLayout) dropTargetLayout
											.getChildAt(0)).getChildAt(1))
											.setText("");
									dropTargetLayout.getChildAt(0).setTag(
											R.string.APP_NAME, "");

									setupFolderView(isBottom);

									new MainActivity().showFolder(
											"createAndOpenFolder");

								} else {
									Toast.makeText(appContext,
											"You can not create nested folder",
											Toast.LENGTH_SHORT).show();

								}
							} else {
								// A single app dropped on a folder fills the first entry of the
								// folder's list whose type is null, using the name, package and
								// type tags of the dragged view.
								if (childType.equals("FOLDER")) {

									List<AppItem> folderList = (List<AppItem>) dropTargetLayout
											.getChildAt(0).getTag(
													R.string.FOLDER_LIST);

									// add as item to the children
									boolean appAdded = false;
									for (int i = 0; i < folderList.size(); i++) {
										if (folderList.get(i).getType() == null) {

											folderList.get(i).setAppName(
													String.valueOf(draggedView
															.getTag(R.string.APP_NAME)));
											folderList
													.get(i)
													.setPackageName(String.valueOf(draggedView
															.getTag(R.string.PACKAGE_NAME)));
											folderList
													.get(i)
													.setType(String.valueOf(draggedView
															.getTag(R.string.APP_TYPE)));
											appAdded = true;
											break;

										}
									}

									// The model entry of the target cell gets the updated list and
									// the FOLDER type; setupFolderView then rebuilds the cell from
									// that entry.
									if (appAdded) {
										int index = findListIndex(isBottom);
										if (isBottom) {
											bottomItems.get(index).setFolderItems(folderList);
											bottomItems.get(index).setType(
													"FOLDER");
										} else {
											pagerItems.get(index).setFolderItems(folderList);
											pagerItems.get(index).setType(
													"FOLDER");
										}
										setupFolderView(isBottom);
									} else {
										// the folder is full, add a new page to it
										addFolderItems(folderList);
										// With no blank left, addFolderItems appends a new page of
										// nine holding the dragged app and eight blanks before the
										// model is updated.
										int index = findListIndex(isBottom);
										if (isBottom) {
											bottomItems.get(index).setFolderItems(folderList);
											bottomItems.get(index).setType(
													"FOLDER");
										} else {
											pagerItems.get(index).setFolderItems(folderList);
											pagerItems.get(index).setType(
													"FOLDER");
										}
										setupFolderView(isBottom);
									}

								} else {
									// create and add in the folder
									List<AppItem> container = new ArrayList<AppItem>();
									// A new folder of nine entries: the target's app first, the
									// dragged app second and seven blanks, with ids and orders 1
									// to 9, all on page 1.
									AppItem appItem = new AppItem();
									appItem.setId(1);
									appItem.setPage(1);
									appItem.setOrder(1);
									appItem.setAppName(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.APP_NAME)));
									appItem.setPackageName(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.PACKAGE_NAME)));
									appItem.setType(String
											.valueOf(dropTargetLayout
													.getChildAt(0)
													.getTag(R.string.APP_TYPE)));
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(2);
									appItem.setPage(1);
									appItem.setOrder(2);
									appItem.setAppName(String.valueOf(draggedView
											.getTag(R.string.APP_NAME)));
									appItem.setPackageName(String.valueOf(draggedView
											.getTag(R.string.PACKAGE_NAME)));
									appItem.setType(String.valueOf(draggedView
											.getTag(R.string.APP_TYPE)));
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(3);
									appItem.setPage(1);
									appItem.setOrder(3);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(4);
									appItem.setPage(1);
									appItem.setOrder(4);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(5);
									appItem.setPage(1);
									appItem.setOrder(5);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(6);
									appItem.setPage(1);
									appItem.setOrder(6);

									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(7);
									appItem.setPage(1);
									appItem.setOrder(7);
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(8);
									appItem.setPage(1);
									appItem.setOrder(8);
									container.add(appItem);

									appItem = new AppItem();
									appItem.setId(9);
									appItem.setPage(1);
									appItem.setOrder(9);
									container.add(appItem);

									// The target's inner view is retagged as a folder holding the
									// new list, and its title and name are emptied before the cell
									// is rebuilt from the model.
									dropTargetLayout
											.getChildAt(0)
											.setTag(R.string.APP_TYPE,
													"FOLDER");
									dropTargetLayout.getChildAt(0).setTag(
											R.string.FOLDER_LIST, container);

									((TextView) ((RelativeLayout) dropTargetLayout
											.getChildAt(0)).getChildAt(1))
											.setText("");
									dropTargetLayout.getChildAt(0).setTag(
											R.string.APP_NAME, "");
									int index = findListIndex(isBottom);
									if (isBottom) {
										bottomItems.get(index).setFolderItems(container);
										bottomItems.get(index).setType(
												"FOLDER");
									} else {
										pagerItems.get(index).setFolderItems(container);
										pagerItems.get(index).setType(
												"FOLDER");
									}
									// setupFolderView builds the cell from the entry, so the entry
									// takes the empty name too.
									(isBottom ? bottomItems : pagerItems).get(index).setAppName("");

									setupFolderView(isBottom);

									// The new folder opens with its empty name to type.
									selectedIndex = index;
									activeListKey = isBottom ? "bottomList" : "pagerList";
									new MainActivity().showFolder("createAndOpenFolder");
								}
							}

						}
						// The drop is complete, so any swap state is cleared and an exit no longer
						// undoes the swap.
						draggedView.setVisibility(View.VISIBLE);
						pendingDragTarget = null;
						pendingDragSource = null;
					} else {
						// Dropped back on its own holder: the view is only shown again.
						draggedView.setVisibility(View.VISIBLE);
					}
					highlightIcon(R.drawable.icon_round_corner);
					handler.removeCallbacks(hoverOpenRunnable);
					folderHandler.removeCallbacks(folderOpenRunnable);
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				// Every drag ends here, wherever it was dropped. The model is read back from the
				// views, folder backgrounds and listeners are renewed, shake mode stays on, and
				// the target and selection are cleared unless the drop opened a new folder.
				draggedView.setVisibility(View.VISIBLE);
				syncItemsFromViews();
				// Folder backgrounds follow the types that syncItemsFromViews has just reread from
				// the views.
				updateFolderBackgrounds(pagerItems);
				updateFolderBackgrounds(bottomItems);
				bindDragListeners(pagerItems);
				bindDragListeners(bottomItems);
				startShakeMode(pagerItems);
				startShakeMode(bottomItems);
				if (!folderOpen) {
					selectedIndex = -1;
					dropTargetLayout = null;
				}
				break;

			default:
				break;
			}
			return true;
		}

		/**
		 * Compares the current target by identity with each edge strip and returns true on the
		 * first match; it returns false when there are no strips yet.
		 */
		private boolean isOverDropZone() {
			boolean returnVal = false;
			if (dropZones != null) {
				for (int i = 0; i < dropZones.size(); i++) {
					if (dropZones.get(i) == dropTargetLayout) {
						returnVal = true;
						break;
					}

				}

			}
			return returnVal;
		}

		/**
		 * Appends one page of nine to a full folder: the dragged app followed by eight blanks, all
		 * on the next page number. For example, a list of 9 gives index 8 and page 2, so the app
		 * gets id 9 and the blanks ids 10 to 17, and the list grows to 18.
		 */
		private void addFolderItems(List<AppItem> folderList) {

			int index = folderList.size() - 1;
			int rowOrder = (folderList.size() / 9) + 1;
			AppItem appItem = null;

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);

			appItem.setAppName(String.valueOf(draggedView.getTag(R.string.APP_NAME)));
			appItem.setPackageName(String.valueOf(draggedView
					.getTag(R.string.PACKAGE_NAME)));
			appItem.setType(String.valueOf(draggedView.getTag((R.string.APP_TYPE))));

			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);

			index++;
			appItem = new AppItem();
			appItem.setId(index);
			appItem.setPage(rowOrder);
			appItem.setOrder(index);
			folderList.add(appItem);
		}

		/**
		 * Replaces the target cell's views with a cell built from the model entry at the target's
		 * list position, with icons two thirds of iconWidth (256 - 85 = 171). It then removes the
		 * dragged view from its old holder and resyncs, so that holder's entry is cleared.
		 */
		private void setupFolderView(boolean isBottom) {

			int index = findListIndex(isBottom);

			int pagPad = screenWidth / 100;
			int iw = iconWidth - iconWidth / 3;
			int ih = iconWidth - iconWidth / 3;

			dropTargetLayout.removeAllViews();

			if (isBottom) {
				View cell = CellFactory.createCell(appContext,
						bottomItems, iconWidth, iconHeight, pagPad, iw,
						ih, index, false, false, dropTargetLayout);

				dropTargetLayout.addView(cell);

				// The rebuilt cell needs its own click and long-click listeners, because
				// bindDragListeners runs only at drag end.
				dropTargetLayout.getChildAt(0).setOnClickListener(this);
				dropTargetLayout.getChildAt(0).setOnLongClickListener(this);

				((RelativeLayout) draggedView.getParent()).removeView(draggedView);

				syncItemsFromViews();

			} else {
				View cell = CellFactory.createCell(appContext, pagerItems,
						iconWidth, iconHeight, pagPad, iw, ih, index, false, false, dropTargetLayout);

				dropTargetLayout.addView(cell);

				dropTargetLayout.getChildAt(0).setOnClickListener(this);
				dropTargetLayout.getChildAt(0).setOnLongClickListener(this);

				((RelativeLayout) draggedView.getParent()).removeView(draggedView);
				syncItemsFromViews();
			}
		}

		/**
		 * Finds dropTargetLayout by identity among the holders of the dock or the pager and
		 * returns its position, or -1 if no holder there matches.
		 */
		private int findListIndex(boolean isBottom) {
			int index = 0;

			if (isBottom) {
				for (int i = 0; i < bottomItems.size(); i++) {
					if (dropTargetLayout == bottomItems.get(i).getHolderLayout()) {
						index = i;
						return index;
					}
				}
			} else {
				for (int i = 0; i < pagerItems.size(); i++) {
					if (dropTargetLayout == pagerItems.get(i).getHolderLayout()) {
						index = i;
						return index;
					}
				}
			}

			return -1;
		}

		/**
		 * Called on each long click, so every drag posts and cancels fresh runnable objects
		 * through the shared fields.
		 */
		private static void createHoverRunnable() {
			hoverOpenRunnable = new HighlightRunnable();
		}
		private static void createFolderRunnable() {
			folderOpenRunnable = new PageAdvancer();
		}

		/**
		 * Gives the hovered cell's icon base a background, and shrinks it first when its width is
		 * at least iconSizeThreshold. For example, a dragged icon 100 wide sets the threshold to
		 * 120 and the shrink to 20: a base 130 wide becomes 110 wide with its height reduced by
		 * 20, while a base 100 wide only gets the background.
		 */
		private static void highlightIcon(int iconFocusBackgroundId) {

			if (dropTargetLayout != null && dropTargetLayout.getChildCount() > 0) {

				RelativeLayout innerLayout = (RelativeLayout) dropTargetLayout
						.getChildAt(0);
				if (innerLayout.getChildCount() > 0) {
					RelativeLayout iconBaseLayout = (RelativeLayout) innerLayout
							.getChildAt(0);
					int currentWidth = iconBaseLayout.getLayoutParams().width;
					int currentHeight = iconBaseLayout.getLayoutParams().height;

					if (currentWidth >= iconSizeThreshold) {
						RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(
								currentWidth - iconShrinkAmount, currentHeight
										- iconShrinkAmount);
						laparams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
						laparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
						laparams.setMargins(unitSize, unitSize * 2, unitSize, 0);
						iconBaseLayout.setLayoutParams(laparams);
					}
					iconBaseLayout.setBackgroundResource(iconFocusBackgroundId);

				}
			}

		}

		/**
		 * Moves the icon under the drag into the dragged view's old holder, leaving the hovered
		 * cell empty, and records both views so that a drag exit can reverse the move.
		 */
		static void swapDragTargets() {
			// if the target is already empty or holds the dragged view then don't try to swap
			if (dropTargetLayout.getChildCount() > 0 && dropTargetLayout.getChildAt(0) != draggedView) {

				// get the pending target from drop target layout
				pendingDragSource = (RelativeLayout) dropTargetLayout
						.getChildAt(0);

				// if the target is not the same as dragged view
				if (pendingDragSource != draggedView) {

					// get the parent of the dragged view
					RelativeLayout parentLayout = (RelativeLayout) draggedView
							.getParent();

					// save the pending target for reseting held state
					pendingDragTarget = draggedView;

					// The snapshot is taken before any view moves, while the entry at
					// selectedIndex still references its own views.
					copyFolderState();

					if (parentLayout != null) {

						// clear the focus
						highlightIcon(R.drawable.icon_round_corner);
						parentLayout.removeView(draggedView);

						((ViewGroup) pendingDragSource.getParent())
								.removeView(pendingDragSource);
						parentLayout.addView(pendingDragSource);

					}
				}

			}

		}

		/**
		 * Creates fresh hover and folder runnables, turns on shake mode for the pager and the
		 * dock, and starts a drag only when no folder has been opened. It returns true so the long
		 * press is consumed.
		 */
		@Override
		public boolean onLongClick(View v) {

			createHoverRunnable();
			createFolderRunnable();

			dragging = true;

			startShakeMode(pagerItems);
			startShakeMode(bottomItems);

			if (!folderFromList) {
				startDragFromList(v, pagerItems);
				startDragFromList(v, bottomItems);
			}

			return true;
		}

		/**
		 * Finds the cell whose inner layout is v, searching inside folders that do not match. It
		 * sets the icon-size threshold and shrink amount from that cell's icon base, records
		 * selectedIndex, and starts a drag with no clip data, a shadow centred on the view, and v
		 * as the local state that onDrag reads.
		 */
		private void startDragFromList(View v, List<AppItem> listItems) {

			for (int i = 0; i < listItems.size(); i++) {

				if (listItems.get(i).getHolderLayout() != null) {
					if (listItems.get(i).getHolderLayout().getChildCount() > 0) {

						RelativeLayout innerLayout = (RelativeLayout) listItems
								.get(i).getHolderLayout().getChildAt(0);

						String itemType = String.valueOf(innerLayout
								.getTag(R.string.APP_TYPE));

						if (itemType.equals("FOLDER")) {

							List<AppItem> childanList = (List<AppItem>) innerLayout
									.getTag(R.string.FOLDER_LIST);

							if (v == innerLayout) {

								if (listItems.get(i).getIconBase() != null) {
									int baseWidth = listItems.get(i).getIconBase()
											.getLayoutParams().width;
									// For a base 100 px wide, the threshold is 100 + 20 = 120 and
									// the shrink amount is 20.
									iconSizeThreshold = baseWidth
											+ listItems.get(i).getIconBase()
													.getLayoutParams().width
											/ 5;
									iconShrinkAmount = listItems.get(i).getIconBase()
											.getLayoutParams().width / 5;
								}

								selectedIndex = i;
								Point point = new Point(v.getWidth() / 2,
										v.getHeight() / 2);

								v.startDrag(null, new TouchShadowBuilder(v,
										point), v, 0);
								break;
							}

							startDragFromList(v, childanList);

						} else if (itemType.equals("SIMPLE")) {

							if (v == innerLayout) {
								RelativeLayout iconLayout = (RelativeLayout) innerLayout
										.getChildAt(0);
								int baseWidth = iconLayout.getLayoutParams().width;
								iconSizeThreshold = baseWidth
										+ iconLayout.getLayoutParams().width
										/ 5;
								iconShrinkAmount = iconLayout.getLayoutParams().width / 5;
								selectedIndex = i;
								Point point = new Point(v.getWidth() / 2,
										v.getHeight() / 2);

								v.startDrag(null, new TouchShadowBuilder(v,
										point), v, 0);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Treats the views as the source of truth and rewrites each entry from its holder. A filled
	 * holder's inner layout has the icon base at 0 and the title at 1, then either a badge at 2
	 * and the delete icon at 3 (four children) or the delete icon at 2. Name, package, type and
	 * folder list come from tags. An empty holder sets those fields to null.
	 */
	public static void syncItemsFromViews() {
		// pager items
		for (int i = 0; i < pagerItems.size(); i++) {
			// Each holder is tagged with the list it belongs to, which the drop handler reads to
			// tell dock cells from pager cells.
			if (pagerItems.get(i).getHolderLayout() != null)
				pagerItems.get(i).getHolderLayout()
						.setTag(R.string.IS_BOTTOM_LAYOUT, false);
			if (pagerItems.get(i).getHolderLayout() != null
					&& pagerItems.get(i).getHolderLayout().getChildCount() > 0) {
				RelativeLayout innerLayout = (RelativeLayout) pagerItems
						.get(i).getHolderLayout().getChildAt(0);
				pagerItems.get(i).setItemLayout(innerLayout);
				pagerItems.get(i).setIconBase((RelativeLayout) innerLayout.getChildAt(0));

				pagerItems.get(i).setTitleView((TextView) innerLayout.getChildAt(1));
				if (innerLayout.getChildCount() == 4) {
					pagerItems.get(i).setBadgeView((TextView) innerLayout.getChildAt(2));
					pagerItems.get(i).setDeleteIcon((ImageView) innerLayout.getChildAt(3));
				} else {
					pagerItems.get(i).setDeleteIcon((ImageView) innerLayout.getChildAt(2));

				}
				// String.valueOf turns a missing tag into the text "null", so these fields are
				// never null for a filled cell.
				pagerItems.get(i).setAppName(
						String.valueOf(innerLayout.getTag((R.string.APP_NAME))));
				pagerItems.get(i).setPackageName(
						String.valueOf(innerLayout.getTag((R.string.PACKAGE_NAME))));
				pagerItems.get(i).setType(
						String.valueOf(innerLayout.getTag((R.string.APP_TYPE))));

				if (String.valueOf(innerLayout.getTag((R.string.APP_TYPE))).equals(
						"FOLDER")) {
					pagerItems.get(i).setFolderItems((List<AppItem>) innerLayout.getTag(R.string.FOLDER_LIST));
				}
			} else {
				pagerItems.get(i).setItemLayout(null);
				pagerItems.get(i).setIconBase(null);
				pagerItems.get(i).setTitleView(null);
				pagerItems.get(i).setAppName(null);
				pagerItems.get(i).setPackageName(null);
				pagerItems.get(i).setType(null);
				pagerItems.get(i).setBadgeText(null);
				pagerItems.get(i).setFolderItems(null);
			}
		}

		// dock items
		for (int i = 0; i < bottomItems.size(); i++) {
			if (bottomItems.get(i).getHolderLayout() != null)
				bottomItems.get(i).getHolderLayout()
						.setTag(R.string.IS_BOTTOM_LAYOUT, true);
			if (bottomItems.get(i).getHolderLayout() != null
					&& bottomItems.get(i).getHolderLayout().getChildCount() > 0) {
				RelativeLayout innerLayout = (RelativeLayout) bottomItems
						.get(i).getHolderLayout().getChildAt(0);
				bottomItems.get(i).setItemLayout(innerLayout);
				bottomItems.get(i)
						.setIconBase((RelativeLayout) innerLayout.getChildAt(0));

				bottomItems.get(i).setTitleView((TextView) innerLayout.getChildAt(1));
				if (innerLayout.getChildCount() == 4) {
					bottomItems.get(i).setBadgeView(
							(TextView) innerLayout.getChildAt(2));
					bottomItems.get(i).setDeleteIcon(
							(ImageView) innerLayout.getChildAt(3));
				} else {
					bottomItems.get(i).setDeleteIcon(
							(ImageView) innerLayout.getChildAt(2));

				}
				bottomItems.get(i).setAppName(
						String.valueOf(innerLayout.getTag((R.string.APP_NAME))));
				bottomItems.get(i).setPackageName(
						String.valueOf(innerLayout
								.getTag((R.string.PACKAGE_NAME))));
				bottomItems.get(i).setType(
						String.valueOf(innerLayout.getTag((R.string.APP_TYPE))));

				if (String.valueOf(innerLayout.getTag((R.string.APP_TYPE)))
						.equals("FOLDER")) {
					bottomItems.get(i).setFolderItems(
							(List<AppItem>) innerLayout
									.getTag(R.string.FOLDER_LIST));
				}
			} else {
				bottomItems.get(i).setItemLayout(null);
				bottomItems.get(i).setIconBase(null);
				bottomItems.get(i).setTitleView(null);
				bottomItems.get(i).setAppName(null);
				bottomItems.get(i).setPackageName(null);
				bottomItems.get(i).setType(null);
				bottomItems.get(i).setBadgeText(null);
				bottomItems.get(i).setFolderItems(null);
			}
		}

	}

	/**
	 * A SaveFoldersThread starts only while shake mode is on; otherwise nothing is saved here.
	 */
	public static void resetDragState() {
		if (dragging) {
			SaveFoldersThread thread = new SaveFoldersThread();
			thread.start();
		}
	}

	/**
	 * Returns false without launching when the package has no launch intent or its activity is
	 * missing; both cases turn off the dragging flag. On success the home frame returns to normal
	 * scale and position, and dropTargetLayout, which must be set, is made visible. When launched
	 * from a folder, the overlay is hidden and all pager and dock cells are restored.
	 */
	public static boolean launchApp(Context context, PackageManager packageManager, String packageName) {
		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			try {
				context.startActivity(launchIntent);
				((Activity) context).overridePendingTransition(0, 0);
				pageFrame.setScaleX(1.0f);
				pageFrame.setScaleY(1.0f);
				pageFrame.setX(0);
				pageFrame.setY(0);
				dropTargetLayout.setVisibility(View.VISIBLE);
				dropTargetLayout.setAlpha(1.0f);
				// reset the home screen if the app was opened from a folder
				if (folderOpen) {
					folderContainer.setBackgroundColor(Color.TRANSPARENT);
					folderContainer.setVisibility(View.INVISIBLE);
					folderNameLayout.setVisibility(View.INVISIBLE);
					// Every pager and dock entry must have a holder here, since each holder's
					// alpha is reset to 1.
					for (int i = 0; i < pagerItems.size(); i++) {
						pagerItems.get(i).getHolderLayout().setAlpha(1.0f);
						if (pagerItems.get(i).getTitleView() != null) {
							pagerItems.get(i).getTitleView().setVisibility(View.VISIBLE);
							pagerItems.get(i).getTitleView().setAlpha(1.0f);
						}
					}
					for (int i = 0; i < bottomItems.size(); i++) {
						bottomItems.get(i).getHolderLayout().setAlpha(1.0f);
						if (bottomItems.get(i).getTitleView() != null) {
							bottomItems.get(i).getTitleView().setVisibility(View.VISIBLE);
							bottomItems.get(i).getTitleView().setAlpha(1.0f);
						}
					}
					folderOpen = false;
				}
				return true;
			} catch (ActivityNotFoundException e) {
				dragging = false;
				Toast.makeText(context, "Application Not Found", Toast.LENGTH_LONG).show();
			}
		}
		dragging = false;
		return false;
	}

	/**
	 * Reverses showFolder's animation over 400 ms: the folder shrinks from 1 to 0.19 toward its
	 * cell while the home frame scales from 5.8 back to 1. It then compacts the folder's list and
	 * rebuilds its cell through refreshFolderItems. dropTargetLayout is cleared at the end whether
	 * or not a folder was open.
	 */
	public void closeFolder() {
		if (folderOpen) {

			folderFromList = false;
			folderOpen = false;

			dropTargetLayout.setVisibility(View.VISIBLE);

			folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
			folderContainer
					.setPivotY(folderContainer.getLayoutParams().height / 2);

			if ("pagerList".equals(activeListKey)) {

				// The frame is scaled around the folder cell's position. Its x translation starts
				// at -(x + w + w/3); for a cell at x 256 and 256 wide, that is -597.
				pageFrame.setPivotX(dropTargetLayout.getX());
				pageFrame.setPivotY(dropTargetLayout.getY());

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 1, 0.19f))
						.with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 1, 0.19f))
						.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 5.8f, 1))
						.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 5.8f, 1))
						.with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
								-dropTargetLayout.getX()
										- dropTargetLayout.getLayoutParams().width
										- dropTargetLayout.getLayoutParams().width
										/ 3, 0))
						.with(ObjectAnimator
								.ofFloat(pageFrame,
										View.TRANSLATION_Y,
										(dropTargetLayout.getLayoutParams().height / 2)
										+ (dropTargetLayout.getLayoutParams().height / 2)
										- dropTargetLayout.getY(), 0))
						.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X,
								0, dropTargetLayout.getX() + unitSize * 5))
						.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y,
								0, dropTargetLayout.getY() - unitSize * 4))
						.with(ObjectAnimator.ofFloat(dropTargetLayout, View.ALPHA, 0, 1))
						.with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 1, 0));
				animatorSet.setDuration(400);
				animatorSet.setInterpolator(new DecelerateInterpolator());
				animatorSet.addListener(new ShowAppsAnimationListener(this));
				animatorSet.start();

				// Called right after the animation starts and before dropTargetLayout is cleared,
				// because it finds the cell to rebuild through dropTargetLayout and selectedIndex.
				refreshFolderItems(pagerItems, false);

			} else if ("bottomList".equals(activeListKey)) {

				// Dock cells sit below the pager, so the pivot and start offsets add screen and
				// dock heights. With a 1920-pixel screen and a 330-pixel dock, the pivot y is the
				// cell's y + 1920 + 330 + 165.
				pageFrame.setPivotX(dropTargetLayout.getX());
				pageFrame
						.setPivotY(dropTargetLayout.getY()
								+ (screenHeight + bottomBarHeight + bottomBarHeight
										/ 2));

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 1, 0.19f))
						.with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 1, 0.19f))
						.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 5.8f, 1))
						.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 5.8f, 1))
						.with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
								-dropTargetLayout.getX()
										- dropTargetLayout.getLayoutParams().width
										- dropTargetLayout.getLayoutParams().width
										/ 3, 0))
						.with(ObjectAnimator
								.ofFloat(pageFrame,
										View.TRANSLATION_Y,
										(dropTargetLayout.getLayoutParams().height / 2)
										+ (dropTargetLayout.getLayoutParams().height / 2)
										- dropTargetLayout.getY()
										+ (screenHeight + bottomBarHeight * 2 - bottomBarHeight / 4),
										0))
						.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X,
								0, dropTargetLayout.getX() + unitSize * 5))
						.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y,
								0, dropTargetLayout.getY()
										+ (screenHeight - bottomBarHeight - bottomBarHeight
												/ 4 + unitSize * 4) - unitSize
										* 4))
						.with(ObjectAnimator.ofFloat(dropTargetLayout, View.ALPHA, 0, 1))
						.with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 1, 0));
				animatorSet.setDuration(400);
				animatorSet.setInterpolator(new DecelerateInterpolator());
				animatorSet.addListener(new ShowDockAnimationListener(this));
				animatorSet.start();

				refreshFolderItems(bottomItems, true);

			}
		}
		dropTargetLayout = null;
	}

	/**
	 * Keeps only the folder entries that have an item layout, pads them with blanks to a multiple
	 * of nine, stores the list on the entry at selectedIndex, and rebuilds that cell. For example,
	 * 11 kept entries become 18, 9 stay 9, and an empty folder gets 9 blanks. Shake mode is paused
	 * around the rebuild if it was on, and rebuildItems runs last in every case.
	 */
	private void refreshFolderItems(List<AppItem> listItems, boolean changeStatus) {
		// refresh folder items
		boolean dragState = false;
		if (dragging) {
			stopShakeMode(listItems);
			dragState = true;
		}

		if (dropTargetLayout != null) {

			if (dropTargetLayout.getChildCount() > 0) {

				// remove null items out of folder
				List<AppItem> folderContent = listItems.get(selectedIndex).getFolderItems();
				List<AppItem> pureList = new ArrayList<AppItem>();

				if (folderContent != null) {
					for (int i = 0; i < folderContent.size(); i++) {
						if (folderContent.get(i).getItemLayout() != null) {
							pureList.add(folderContent.get(i));
						}
					}
					// fill blanks up to the next multiple of 9
					int rowCount = pureList.size();
					int pageCount = 1;
					while (pageCount * 9 < rowCount) {
						pageCount++;
					}
					// nullCount is the number of blanks needed to fill the last page of nine, and
					// rowCount keeps counting so the blanks get ids that follow the kept entries.
					int nullCount = pageCount * 9 - rowCount;

					if (nullCount != 0) {
						for (int i = 0; i < nullCount; i++) {
							AppItem appItem = new AppItem();
							appItem.setId(rowCount);
							appItem.setPage(1);
							appItem.setOrder(rowCount);
							rowCount++;
							pureList.add(appItem);
						}
					}

					// The cell is emptied before the rebuilt one is added, so the holder keeps a
					// single child.
					dropTargetLayout.removeAllViews();

					if (pureList.size() != 0) {
						listItems.get(selectedIndex).setFolderItems(pureList);

						int iw = iconWidth - iconWidth / 3;
						int ih = iconWidth - iconWidth / 3;

						View cell = CellFactory.createCell(appContext,
								listItems, iconWidth, iconHeight, unitSize, iw, ih,
								selectedIndex, false, false, listItems.get(selectedIndex).getHolderLayout());

						listItems.get(selectedIndex).getHolderLayout().addView(cell);
					}

					syncItemsFromViews();

					HomeFragment fragment = new HomeFragment();
					fragment.bindDragListeners(listItems);

					if (dragState) {
						startShakeMode(listItems);
					}
				}
			}
		}

		// Runs even when no cell was rebuilt, so any pending apps are placed whenever a folder
		// closes.
		rebuildItems(dragState);
	}

	/**
	 * Builds the folder overlay, then zooms the home frame from 1 to 5.8 around the folder cell
	 * while the overlay grows from 0.19 to 1 and fades in over 400 ms. The cell and its title fade
	 * out. folderOpen is set as soon as the animation starts, not when it ends.
	 */
	public void showFolder(String key) {

		folderFromList = true;

		// The returned view is the cell's title, faded together with the cell while the overlay
		// opens.
		TextView title = buildFolderView(key, null);

		if ("pagerList".equals(activeListKey)) {

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 0.19f, 1))
					.with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 0.19f, 1))
					.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 1, 5.8f))
					.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 1, 5.8f))
					.with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X, 0,
							-dropTargetLayout.getX()
									- dropTargetLayout.getLayoutParams().width
									- dropTargetLayout.getLayoutParams().width
									/ 3))
					.with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_Y, 0,
							(dropTargetLayout.getLayoutParams().height / 2)
									+ (dropTargetLayout.getLayoutParams().height / 2)
									- dropTargetLayout.getY()))
					.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X,
							dropTargetLayout.getX() + unitSize * 5, 0))
					.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y,
							dropTargetLayout.getY() - unitSize * 4, 0))
					.with(ObjectAnimator.ofFloat(dropTargetLayout, View.ALPHA, 1, 0))
					.with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 0, 1))
					.with(ObjectAnimator.ofFloat(title, View.ALPHA, 1, 0));
			animatorSet.setDuration(400);
			animatorSet.setInterpolator(new DecelerateInterpolator());
			animatorSet.addListener(new HideAppsAnimationListener(this));
			animatorSet.start();

		} else if ("bottomList".equals(activeListKey)) {
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet
					.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 0.19f, 1))
					.with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 0.19f, 1))
					.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 1, 5.8f))
					.with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 1, 5.8f))
					.with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X, 0,
							-dropTargetLayout.getX()
									- dropTargetLayout.getLayoutParams().width
									- dropTargetLayout.getLayoutParams().width
									/ 3))
					.with(ObjectAnimator.ofFloat(
							pageFrame,
							View.TRANSLATION_Y,
							0,
							(dropTargetLayout.getLayoutParams().height / 2)
									+ (dropTargetLayout.getLayoutParams().height / 2)
									- dropTargetLayout.getY()
									+ (screenHeight + bottomBarHeight * 2 - bottomBarHeight / 4)))
					.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X,
							dropTargetLayout.getX() + unitSize * 5, 0))
					.with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y,
							dropTargetLayout.getY() + (screenHeight - bottomBarHeight
									- bottomBarHeight / 4 + unitSize * 4) - unitSize
									* 4, 0))
					.with(ObjectAnimator.ofFloat(dropTargetLayout, View.ALPHA, 1, 0))
					.with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 0, 1))
					.with(ObjectAnimator.ofFloat(title, View.ALPHA, 1, 0));
			animatorSet.setDuration(400);
			animatorSet.setInterpolator(new DecelerateInterpolator());
			animatorSet.addListener(new HideDockAnimationListener(this));
			animatorSet.start();

		}

		folderOpen = true;

	}

	/**
	 * Empties and refills the overlay: the folder grid at (screenWidth/10 - unitSize,
	 * screenHeight/4 - 1.5 unitSize) and a name strip 18 units above it. On 1080x1920 with
	 * unitSize 10, that is (98, 465), with the strip at y 285 and 884 px wide. The key chooses the
	 * item list; an empty cell title gives a framed name with the cross shown.
	 */
	@SuppressWarnings("deprecation")
	private TextView buildFolderView(String key,
			List<AppItem> folderInnerItems) {
		folderContainer.removeAllViews();
		folderContainer.setVisibility(View.VISIBLE);
		folderContainer.setAlpha(1);
		RelativeLayout folderLayout = new RelativeLayout(appContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		folderLayout.setX(screenWidth / 10 - unitSize);
		folderLayout.setY(screenHeight / 4 - unitSize - unitSize / 2);
		folderLayout.setLayoutParams(params);

		folderContainer.addView(folderLayout);

		folderNameLayout = new RelativeLayout(appContext);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				screenWidth - (screenWidth / 5) + unitSize * 2,
				LayoutParams.WRAP_CONTENT);
		folderNameLayout.setLayoutParams(relParams);
		folderNameLayout.setX(screenWidth / 10 - unitSize);
		folderNameLayout.setY(screenHeight / 4 - unitSize - unitSize / 2
				- unitSize * 18);

		EditText folderTitle = new EditText(appContext);
		folderTitle.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		folderTitle.setTextSize(20);
		folderTitle.setTextColor(Color.WHITE);
		folderTitle.setGravity(Gravity.CENTER);
		folderTitle.setTypeface(null, Typeface.BOLD);
		folderTitle.setBackgroundColor(Color.TRANSPARENT);
		folderTitle.setPadding(unitSize * 4, unitSize * 2, unitSize * 4,
				unitSize * 2);
		folderNameLayout.addView(folderTitle);

		folderContainer.addView(folderNameLayout);

		ImageView frameCross = new ImageView(appContext);
		RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams(
				unitSize * 10, unitSize * 10);
		crossParams.setMargins(0, 0, unitSize * 2, 0);
		crossParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		crossParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		frameCross.setImageResource(R.drawable.cross);
		frameCross.setLayoutParams(crossParams);
		frameCross.setScaleType(ScaleType.FIT_XY);

		folderNameLayout.addView(frameCross);

		folderTitle.setOnKeyListener(new TitleKeyListener(MainActivity.this,
				folderTitle));
		frameCross.setOnClickListener(new ClearTextListener(MainActivity.this,
				folderTitle));

		// press of outside the list reset name if edited
		folderContainer.setOnClickListener(new SaveNameListener(MainActivity.this, folderTitle));

		folderTitle.setOnTouchListener(new FocusTouchListener(MainActivity.this,
				frameCross));

		// openFolder takes the entry's stored list from the active list, createAndOpenFolder takes
		// the list tagged on the new folder's cell, and the nested case takes the list passed in
		// without setting pivots.
		if (key.equals("openFolder")) {
			if ("pagerList".equals(activeListKey)) {
				LauncherUtils.addFolderPager(appContext,
						pagerItems.get(selectedIndex)
								.getFolderItems(), screenWidth, screenHeight, folderLayout);

				HomeFragment fragment = new HomeFragment();
				fragment.bindDragListeners(pagerItems.get(selectedIndex).getFolderItems());

				folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
				folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);

				pageFrame.setPivotX(dropTargetLayout.getX());
				pageFrame.setPivotY(dropTargetLayout.getY());

			} else if ("bottomList".equals(activeListKey)) {
				LauncherUtils.addFolderPager(appContext,
						bottomItems.get(selectedIndex)
								.getFolderItems(), screenWidth, screenHeight, folderLayout);

				HomeFragment fragment = new HomeFragment();
				fragment.bindDragListeners(bottomItems.get(selectedIndex).getFolderItems());

				folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
				folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);

				pageFrame.setPivotX(dropTargetLayout.getX());
				pageFrame.setPivotY(dropTargetLayout.getY()
						+ (screenHeight + bottomBarHeight + bottomBarHeight / 2));

			}
		} else if (key.equals("createAndOpenFolder")) {
			LauncherUtils.addFolderPager(appContext,
					(List<AppItem>) dropTargetLayout.getChildAt(0).getTag(R.string.FOLDER_LIST),
					screenWidth,
					screenHeight,
					folderLayout);

			HomeFragment fragment = new HomeFragment();
			fragment.bindDragListeners((List<AppItem>) dropTargetLayout.getChildAt(0)
					.getTag(R.string.FOLDER_LIST));

			folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
			folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);

			pageFrame.setPivotX(dropTargetLayout.getX());
			pageFrame.setPivotY(dropTargetLayout.getY());
		}

		else if (key.equals("openFolderForRecursiveClick")) {
			LauncherUtils.addFolderPager(appContext, folderInnerItems,
					screenWidth,
					screenHeight,
					folderLayout);

			HomeFragment fragment = new HomeFragment();
			fragment.bindDragListeners(folderInnerItems);
		}

		RelativeLayout tempLayout = (RelativeLayout) dropTargetLayout
				.getChildAt(0);

		TextView title = (TextView) tempLayout.getChildAt(1);
		// An unnamed folder shows the framed empty field and the clear cross; a named one gets its
		// name copied into the field and the cross hidden.
		if (title.getText() == null || title.getText().toString().equals("")) {
			folderNameLayout.setBackgroundResource(R.drawable.folder_name_tv_round_corner);
			frameCross.setVisibility(View.VISIBLE);
		} else {
			frameCross.setVisibility(View.INVISIBLE);
			folderTitle.setText(title.getText().toString());
		}

		return title;
	}

	/**
	 * Turns off the dragging flag, hides delete icons and stops the shake animation, recursing
	 * into each folder's items. Types come from the cell tags, and a folder cell is expected to
	 * have a delete icon and a folder list.
	 */
	public static void stopShakeMode(List<AppItem> listItems) {

		dragging = false;

		for (int i = 0; i < listItems.size(); i++) {

			if (listItems.get(i).getItemLayout() != null) {
				String itemType = String.valueOf(listItems.get(i).getItemLayout()
						.getTag(R.string.APP_TYPE));

				if (itemType.equals("FOLDER")) {
					listItems.get(i).getDeleteIcon().setVisibility(View.GONE);
					listItems.get(i).getItemLayout().clearAnimation();
					stopShakeMode(listItems.get(i).getFolderItems());
				}

				else if (itemType.equals("SIMPLE")) {
					if (listItems.get(i).getDeleteIcon() != null) {

						if (listItems.get(i).getItemLayout() != null) {
							listItems.get(i).getDeleteIcon().setVisibility(View.GONE);
							listItems.get(i).getItemLayout().clearAnimation();
						}
					}
				}
			}
		}
	}

	/**
	 * Turns on the dragging flag, shows delete icons and starts the shared shake animation. It
	 * enters folders only while folderFromList is set, so items inside a closed folder do not
	 * shake.
	 */
	public static void startShakeMode(List<AppItem> listItems) {
		dragging = true;

		for (int i = 0; i < listItems.size(); i++) {

			if (listItems.get(i).getItemLayout() != null) {
				String itemType = String.valueOf(listItems.get(i).getItemLayout()
						.getTag(R.string.APP_TYPE));

				if (itemType.equals("FOLDER")) {
					listItems.get(i).getDeleteIcon().setVisibility(View.VISIBLE);
					listItems.get(i).getItemLayout().startAnimation(shakeAnimation);
					if (folderFromList) {
						startShakeMode(listItems.get(i).getFolderItems());
					}
				}

				else if (itemType.equals("SIMPLE")) {
					listItems.get(i).getDeleteIcon().setVisibility(View.VISIBLE);
					listItems.get(i).getItemLayout().startAnimation(shakeAnimation);
				}
			}
		}
	}

	/**
	 * add pages when the pending items do not fit in the free cells and
	 * place them on the pager
	 */

	private void rebuildItems(final boolean dragState) {

		// Mirrors rebuildPagerLayout, but counts pendingItems instead of a folder's apps. For
		// example, 25 pending apps with 3 free cells after the first page add 2 pages.
		int listCount = pendingItems.size();

		// count the free cells after the first page
		int nullCount = 0;
		for (int i = 20; i < pagerItems.size(); i++) {
			if (pagerItems.get(i).getItemLayout() == null
					&& !pagerItems.get(i).isReserved()) {
				nullCount++;
			}
		}

		if (listCount > nullCount) {
			int pagersNeeded = 1;
			int pageCounter = 20;

			while (listCount >= (nullCount + pageCounter)) {
				pageCounter += 20;
				pagersNeeded++;
			}

			int pagerIndex = pagerItems.size() / 20;
			int k = pagerItems.size();

			// add new pagers
			for (int i = 0; i < pagersNeeded; i++) {
				int iconCount = 1;
				// add items to pagers
				List<AppItem> newItems = new ArrayList<AppItem>();
				int pagerItemsRowNum = pagerItems.size() / 20 + 1;
				for (int s = 0; s < 20; s++) {
					AppItem item = new AppItem();
					item.setId(iconCount);
					item.setPage(pagerItemsRowNum);
					item.setOrder(iconCount);
					newItems.add(item);
					iconCount++;

				}
				pagerItems.addAll(newItems);

			}

			// add new page dynamically
			for (int i = k; i < pagerItems.size(); i += 20) {

				if (pagerAdapter != null) {
					RelativeLayout layout = new RelativeLayout(appContext);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
							gridHeight));

					RelativeLayout leftDrop = new RelativeLayout(appContext);
					leftDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					leftDrop.setX(0);
					layout.addView(leftDrop);
					dropZones.add(leftDrop);

					RelativeLayout rightDrop = new RelativeLayout(appContext);
					rightDrop.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40,
							gridHeight));
					rightDrop.setX(screenWidth / 40 + gridWidth);
					layout.addView(rightDrop);
					dropZones.add(rightDrop);

					View grid = GridPageFragment.buildGrid(appContext, i, gridWidth,
							gridHeight, iconWidth, iconHeight, pagerItems, rowGap, false, 5, 4, false, false);
					layout.addView(grid);

					pagerAdapter.addPage(layout, pagerIndex);
					pagerIndex++;
				}

			}
			pagerAdapter.notifyDataSetChanged();

			addPendingItems(listCount);
		} else {
			addPendingItems(listCount);
		}

		// Shake mode is paused while the model is reread and saved, then restored, so the dragging
		// flag ends where it started.
		if (dragState) {
			stopShakeMode(pagerItems);
			stopShakeMode(bottomItems);
		}

		syncItemsFromViews();
		// Back, Home and a tap outside save the layout before the folder closes, so the apps
		// placed here are saved now.
		if (listCount > 0) {
			AppDatabase database = new AppDatabase(appContext);
			database.open();
			database.saveLayout(pagerItems, bottomItems);
			database.close();
		}

		if (dragState) {
			startShakeMode(pagerItems);
			startShakeMode(bottomItems);
		}

		// Listeners are rebound on the lists as they now stand, which includes cells just filled
		// from pendingItems.
		HomeFragment fragment = new HomeFragment();
		fragment.bindDragListeners(pagerItems);
		fragment.bindDragListeners(bottomItems);

		// The list is cleared only after placement and saving, so an app left unplaced for lack of
		// cells is dropped from it.
		pendingItems.clear();
	}

	/**
	 * Fills free, unreserved pager cells from index 20 onward with pendingItems in order. z moves
	 * on only after an item with a package name is placed, and the loop stops once item listCount
	 * - 1 has been placed.
	 */
	private void addPendingItems(int listCount) {
		int z = 0;
		if (pendingItems.size() > 0) {
			if (pagerItems != null) {
				for (int i = 20; i < pagerItems.size(); i++) {
					if (pagerItems.get(i).getItemLayout() == null && !pagerItems.get(i).isReserved()) {
						if (pendingItems.get(z).getPackageName() != null && !pendingItems.get(z).getPackageName().equals("")) {
							View appIconLayout = LauncherUtils
									.createAppIconView(appContext, pendingItems, iconWidth, iconHeight, unitSize, z,
											pagerItems.get(i).getHolderLayout());


							pagerItems.get(i).getHolderLayout().addView(appIconLayout);
							if (z == listCount - 1)
								break;
							z++;
						}

					}
				}
			}
		}
	}
}
