/*
 * Drives MainActivity through Robolectric to check what it raises across resumes: the rate dialog,
 * interstitial ads, and the call-log and SMS permission request whose answers land in
 * MainActivity.prefs. Interstitial ads are counted through their log lines. Store is a content
 * provider over an in-memory SQLite database. It is registered for the call-log and sms
 * authorities, so the dock badges can be checked against known counts. Every test begins with
 * Device.startLauncher(), and that start counts as the first resume in the schedules below.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;

import dbz.goku.iios7.ilauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PromptsTest {

    /**
     * The order matters: it is compared in order with the requested permissions, and the grant
     * arrays below are matched to it by index.
     */
    private static final String[] ASKED = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS};

    /**
     * True only if the latest dialog is on screen and an option with the rate text can be found. A
     * different dialog that is showing gives false.
     */
    static boolean rateDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && FolderTest.option("Rate our App") != null;
    }

    /**
     * The phone's call log and message store: rows of (type, new) and (read), queried as asked.
     */
    public static class Store extends ContentProvider {
        /**
         * Created in onCreate. SQLiteDatabase.create(null) gives a memory-only database, so every
         * registration starts from these rows.
         */
        private SQLiteDatabase rows;

        @Override
        public boolean onCreate() {
            rows = SQLiteDatabase.create(null);
            rows.execSQL("create table calls (type integer, new integer)");
            // Exactly two rows have type 3 and new 1. The badge test expects 2, so the (3, 0) and
            // (1, 1) rows must not be counted.
            rows.execSQL("insert into calls values (3, 1), (3, 1), (3, 0), (1, 1)");
            rows.execSQL("create table inbox (read integer)");
            // Three rows have read 0, which matches the badge of 3 expected for the second dock
            // item.
            rows.execSQL("insert into inbox values (0), (1), (0), (0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The call-log authority always reads the calls table. Any other Uri names its table
            // by its last segment, so one ending in /inbox reads inbox. An unknown segment makes
            // the query fail.
            String table = CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : uri.getLastPathSegment();
            // Columns, selection, arguments and order are passed through unchanged, with no
            // grouping.
            return rows.query(table, columns, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null and delete and update report 0 rows
         * changed, so the rows never change during a test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theRateDialogShowsEveryFewResumesUntilRated() {
        ActivityController<MainActivity> launcher = Device.startLauncher();
        MainActivity activity = launcher.get();
        assertFalse(rateDialogShows());
        launcher.pause().resume();
        assertFalse(rateDialogShows());
        // The third resume, counting the start, is the first to bring up the dialog.
        launcher.pause().resume();
        assertTrue(rateDialogShows());
        FolderTest.option("Remind me later").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After "Remind me later" the count starts again: the next three resumes stay clear and
        // the fourth shows the dialog.
        for (int resume = 0; resume < 3; resume++) {
            launcher.pause().resume();
            assertFalse(rateDialogShows());
        }
        launcher.pause().resume();
        assertTrue(rateDialogShows());

        // Cleared so that the next started activity is the one the rate button launches, not one
        // queued earlier.
        shadowOf(activity).clearNextStartedActivities();
        FolderTest.option("Rate: Give 5 Star").performClick();
        assertEquals("market://details?id=dbz.goku.iios7.ilauncher", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.ratingDoneKey, false));
        // Once ratingDoneKey is true, no further resume brings the dialog back.
        for (int resume = 0; resume < 5; resume++) {
            launcher.pause().resume();
            assertFalse(rateDialogShows());
        }
    }

    @Test
    public void aLoadedInterstitialShowsOnEveryThirdResume() {
        // Cleared so that only this test's log lines are counted.
        ShadowLog.clear();
        ActivityController<MainActivity> launcher = Device.startLauncher();
        int[] shownAfter = new int[9];
        for (int resume = 0; resume < 9; resume++) {
            // Each entry is read before its resume, so entry r counts the shows after the start
            // plus r resumes. Entry 5, at the sixth resume in all, is the first to see one.
            shownAfter[resume] = ShadowLog.getLogsForTag("InterstitialAd").size();
            launcher.pause().resume();
        }
        // The first ad is asked for on the third resume and shown on the sixth, then every third.
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 1, 1, 1, 2}, shownAfter);
    }

    @Test
    public void callLogAndSmsAreAskedForAndTheAnswersRecordedADenialWithAToast() {
        MainActivity activity = Device.startLauncher().get();
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Results match ASKED by index: call log denied, SMS granted. Each answer is stored under
        // its own key, and the denial raises the toast.
        activity.onRequestPermissionsResult(activity.permissionRequestCode, ASKED,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(MainActivity.prefs.getBoolean(AppSettings.readCallLogPermissionKey, true));
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.readSmsPermissionKey, false));
        assertEquals("Oops you just denied the permission cannot access this feature", ShadowToast.getTextOfLatestToast());

        // Asked again, only the missing permission is answered; the other keeps its answer.
        ShadowToast.reset();
        // An answer for one permission changes only that permission's key.
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.readCallLogPermissionKey, false));
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.readSmsPermissionKey, false));
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[]{Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.readCallLogPermissionKey, false));
        assertFalse(MainActivity.prefs.getBoolean(AppSettings.readSmsPermissionKey, true));
        // The later SMS denial raised no toast, so a toast does not follow every denial.
        assertEquals(0, ShadowToast.shownToastCount());

        // Granted in the system's settings, they are recorded at the next start, which asks nothing.
        shadowOf(activity.getApplication()).grantPermissions(ASKED);
        // Device.launch() starts a fresh activity. A null last request means it asked for nothing
        // once both permissions were granted, yet it still recorded them, as the next assertion
        // shows.
        assertNull(shadowOf(Device.launch().get()).getLastRequestedPermission());
        assertTrue(MainActivity.prefs.getBoolean(AppSettings.readSmsPermissionKey, false));
    }

    @Test
    public void thePhoneShowsNewMissedCallsAndMessagesUnreadOnesOnceGranted() {
        Robolectric.setupContentProvider(Store.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Store.class, "sms");
        ActivityController<MainActivity> launcher = Device.startLauncher();
        // Before the permissions are granted, the first dock item shows no badge even though Store
        // has rows.
        assertEquals(View.GONE, MainActivity.bottomItems.get(0).getBadgeView().getVisibility());
        launcher.get().onRequestPermissionsResult(launcher.get().permissionRequestCode, ASKED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The counts are read again on resume, which is why a pause and resume follow the grant.
        launcher.pause().resume();
        assertEquals(View.VISIBLE, MainActivity.bottomItems.get(0).getBadgeView().getVisibility());
        // The first dock item shows the two new type-3 calls, the second the three unread inbox
        // rows, and the third no badge at all.
        assertEquals("2", MainActivity.bottomItems.get(0).getBadgeView().getText().toString());
        assertEquals(View.VISIBLE, MainActivity.bottomItems.get(1).getBadgeView().getVisibility());
        assertEquals("3", MainActivity.bottomItems.get(1).getBadgeView().getText().toString());
        assertEquals(View.GONE, MainActivity.bottomItems.get(2).getBadgeView().getVisibility());
    }
}
