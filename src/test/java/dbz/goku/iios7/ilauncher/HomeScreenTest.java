/*
 * Checks how the home screen is first built and then reloaded, how apps are launched and what the
 * home key does. On first start the launcher fills forty page cells, twenty per page, plus four
 * dock cells, saves them and opens the drawer. A later start shows the saved layout with the
 * drawer closed. names turns a list of cells into app names, with null for empty cells, and the
 * other tests use it too.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;

import dbz.goku.iios7.ilauncher.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeScreenTest {

    static List<String> names(List<AppItem> items) {
        // Keeps the size and order of the list, so an empty cell shows as null at its index.
        List<String> names = new ArrayList<String>();
        for (AppItem item : items) {
            names.add(item.getAppName());
        }
        return names;
    }

    @Test
    public void firstStartBuildsAndSavesTheLayoutThatTheNextStartShows() {
        ActivityController<MainActivity> first = Device.startLauncher();
        List<String> pages = names(MainActivity.pagerItems);
        assertEquals(40, pages.size());
        assertEquals("[Gmail, Maps, Social, null]", pages.subList(0, 4).toString());
        assertEquals("[Facebook, WhatsApp]", names(MainActivity.pagerItems.get(2).getFolderItems()).subList(0, 2).toString());
        assertEquals("[2048, Books, iLauncher, Notes, null]", pages.subList(20, 25).toString());
        assertEquals("[Phone, Messages, Chrome, Camera]", names(MainActivity.bottomItems).toString());
        assertEquals(2, MainActivity.pager.getAdapter().getCount());
        // The drawer is open on the first start only; the later start below finds it closed.
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(R.drawable.wallpaper2, shadowOf(MainActivity.drawerLayout.getBackground()).getCreatedFromResId());
        // The first activity is destroyed before launching again, so the second start has to read
        // the saved layout.
        first.pause().stop().destroy();

        Device.launch();
        assertEquals(pages, names(MainActivity.pagerItems));
        // The folder comes back as a folder, not only as its name.
        assertEquals("FOLDER", MainActivity.pagerItems.get(2).getType());
        assertEquals("[Phone, Messages, Chrome, Camera]", names(MainActivity.bottomItems).toString());
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void tappingAnAppLaunchesItAndAnAppThatCannotStartGivesAToast() {
        // The launcher entry of this app names an activity that is gone: it shows, but cannot start.
        Application application = RuntimeEnvironment.getApplication();
        Device.install(application, "org.broken", "Broken");
        ComponentName gone = new ComponentName("org.broken", "org.broken.Main");
        // The activity is removed from the package manager, while the resolve info added next
        // keeps the app in the launcher query result.
        shadowOf(application.getPackageManager()).removeActivity(gone);
        ResolveInfo entry = new ResolveInfo();
        entry.activityInfo = new ActivityInfo();
        entry.activityInfo.packageName = gone.getPackageName();
        entry.activityInfo.name = gone.getClassName();
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(gone.getPackageName()), entry);
        MainActivity activity = Device.startLauncher().get();
        shadowOf(activity).clearNextStartedActivities();

        MainActivity.pagerItems.get(0).getItemLayout().performClick();
        // Page cell 0 and dock cell 0 each start their own package.
        assertEquals(Device.GMAIL, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        MainActivity.bottomItems.get(0).getItemLayout().performClick();
        assertEquals(Device.PHONE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // The shadow now refuses to start an activity that cannot be resolved. This is turned on
        // only here, so the earlier launches were not checked.
        shadowOf(application).checkActivities(true);
        // The broken app still gets a cell, cell 22 on page two.
        assertEquals("Broken", MainActivity.pagerItems.get(22).getAppName());
        MainActivity.pagerItems.get(22).getItemLayout().performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed start leaves nothing recorded as started and shows a toast instead.
        assertEquals("Application Not Found", ShadowToast.getTextOfLatestToast());
    }

    static void pressHome(MainActivity activity) {
        // The home key reaches the launcher as a broadcast that closes system dialogs, with reason
        // homekey. drawFrames over the decor view then runs before any check.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.drawFrames(activity.getWindow().getDecorView(), 1000);
    }

    @Test
    public void theHomeButtonGoesBackToPageOneWithFolderPanelDrawerAndEditModeClosed() {
        MainActivity activity = Device.startLauncher().get();
        FolderTest.openSocial();
        // Sets up each state that the home key must undo: an open folder, edit mode from a long
        // press inside it, the control center from the options menu, the second page, and the
        // drawer still open from the first start.
        MainActivity.pagerItems.get(2).getFolderItems().get(0).getItemLayout().performLongClick();
        activity.openOptionsMenu();
        MainActivity.pager.setCurrentItem(1, false);
        assertTrue(MainActivity.folderOpen);
        assertEquals(View.VISIBLE, MainActivity.controlCenter.getVisibility());
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        pressHome(activity);
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertFalse(MainActivity.folderOpen);
        assertEquals(View.INVISIBLE, MainActivity.folderContainer.getVisibility());
        assertEquals(View.GONE, MainActivity.controlCenter.getVisibility());
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertFalse(MainActivity.dragging);
        assertEquals(View.GONE, MainActivity.pagerItems.get(0).getDeleteIcon().getVisibility());
    }
}
