/*
 * Covers folders on the home screen and the options dialog that edit mode opens from an icon's
 * badge. The helpers are shared with other tests. folderName and option reach into the live folder
 * and dialog views, savedPages and savedDock read what the database holds at that moment, and
 * fillPageTwo installs extra apps before the launcher starts. The flows rely on fixed cells: a
 * folder in cell 2 on page one, and cell 24 as the first free cell of page two.
 */
package dbz.goku.iios7.ilauncher;

import static dbz.goku.iios7.ilauncher.HomeScreenTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FolderTest {

    static EditText folderName() {
        // The name field is the first child of the folder name row. The second child is the clear
        // button that the first test taps.
        return (EditText) MainActivity.folderNameLayout.getChildAt(0);
    }

    static List<AppItem> savedPages() {
        return saved("false");
    }

    static List<AppItem> savedDock() {
        return saved("true");
    }

    private static List<AppItem> saved(String bottom) {
        // A fresh connection is opened and closed on each call, so every read sees what is stored
        // at that moment rather than the launcher's lists.
        AppDatabase database = new AppDatabase(RuntimeEnvironment.getApplication());
        database.open();
        // loadTiles takes the dock flag as a string: "false" loads the page cells and "true" loads
        // the dock cells.
        List<AppItem> items = database.loadTiles(bottom);
        database.close();
        return items;
    }

    /**
     * The row of the item options dialog that reads text, or null.
     */
    static TextView option(String text) {
        return find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static TextView find(ViewGroup group, String text) {
        // Searches depth first in child order and returns the first TextView whose text matches
        // exactly, or null if none does.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            TextView found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sixteen more apps, which fill page two.
     */
    static void fillPageTwo() {
        // Runs from 'a' up to 'p', since the bound 'q' is excluded, giving sixteen apps. Each
        // package ends in its letter and is labelled Extra plus that letter.
        for (char letter = 'a'; letter < 'q'; letter++) {
            Device.install(RuntimeEnvironment.getApplication(), "org.extra." + letter, "Extra " + letter);
        }
    }

    static void openSocial() {
        // Tapping the folder in cell 2 opens it, and the pause lets the opening finish before its
        // views are used.
        MainActivity.pagerItems.get(2).getItemLayout().performClick();
        Device.passTime(500);
    }

    /**
     * Opens the folder, and the options of its first app from edit mode.
     */
    static void removeFirstAppOfSocial() {
        openSocial();
        AppItem facebook = MainActivity.pagerItems.get(2).getFolderItems().get(0);
        // Edit mode is entered from inside the open folder, so the badge tap opens the options of
        // that app.
        facebook.getItemLayout().performLongClick();
        facebook.getDeleteIcon().performClick();
        option("Remove from folder").performClick();
        Device.passTime(100);
        // The tap outside the folder closes it once the removal is done.
        MainActivity.folderContainer.performClick();
        Device.passTime(500);
    }

    static void deleteSocial() {
        // The long press on cell 0 only enters edit mode; the folder is then reached through its
        // own badge.
        MainActivity.pagerItems.get(0).getItemLayout().performLongClick();
        MainActivity.pagerItems.get(2).getDeleteIcon().performClick();
        option("Delete Folder").performClick();
        Device.passTime(100);
    }

    @Test
    public void aFolderOpensAndItsNameIsTypedClearedAndSavedByATapOutsideOrBack() {
        MainActivity activity = Device.startLauncher().get();
        AppItem social = MainActivity.pagerItems.get(2);
        openSocial();
        assertTrue(MainActivity.folderOpen);
        assertEquals(View.VISIBLE, MainActivity.folderContainer.getVisibility());
        assertEquals("Social", folderName().getText().toString());
        assertEquals("Facebook", social.getFolderItems().get(0).getTitleView().getText().toString());

        ((ImageView) MainActivity.folderNameLayout.getChildAt(1)).performClick();
        assertEquals("", folderName().getText().toString());
        // Each letter is sent as a key down and then a key up, which types it into the field.
        for (int key : new int[]{KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_N}) {
            folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The folder's title on the page follows the field as it is typed, before the folder
        // closes.
        assertEquals("fun", social.getTitleView().getText().toString());
        MainActivity.folderContainer.performClick();
        Device.passTime(500);
        assertFalse(MainActivity.folderOpen);
        assertEquals(View.INVISIBLE, MainActivity.folderContainer.getVisibility());
        assertEquals("fun", MainActivity.pagerItems.get(2).getAppName());
        assertEquals("fun", savedPages().get(2).getAppName());
        // The saved folder keeps only its two apps.
        assertEquals("[Facebook, WhatsApp]", names(savedPages().get(2).getFolderItems()).toString());

        openSocial();
        folderName().setText("Chat");
        folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T));
        // Back closes the folder and saves the name, just like the tap outside.
        activity.onBackPressed();
        Device.passTime(500);
        assertFalse(MainActivity.folderOpen);
        assertEquals("Chat", savedPages().get(2).getAppName());

        // A dock folder's name goes to the dock folder, by Back and by a tap outside.
        DragDropTest.dropOn(MainActivity.bottomItems.get(1), MainActivity.bottomItems.get(0));
        Device.passTime(500);
        folderName().setText("dev");
        folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_V));
        activity.onBackPressed();
        Device.passTime(500);
        assertEquals("dev", savedDock().get(0).getAppName());
        // The name given to the dock folder leaves page cell 0 unchanged.
        assertEquals("Gmail", savedPages().get(0).getAppName());
        MainActivity.bottomItems.get(0).getItemLayout().performClick();
        Device.passTime(500);
        folderName().setText("ops");
        folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_S));
        MainActivity.folderContainer.performClick();
        Device.passTime(500);
        assertEquals("ops", savedDock().get(0).getAppName());
        assertEquals("Gmail", savedPages().get(0).getAppName());
    }

    @Test
    public void anAppsOptionsShowItsDetailsAndUninstallItSoItLeavesOnReturn() {
        ActivityController<MainActivity> launcher = Device.startLauncher();
        MainActivity activity = launcher.get();
        shadowOf(activity).clearNextStartedActivities();
        AppItem gmail = MainActivity.pagerItems.get(0);
        gmail.getItemLayout().performLongClick();
        gmail.getDeleteIcon().performClick();
        // The first app is not in a folder, so its options have no Remove from folder row.
        assertNull(option("Remove from folder"));
        option("App Info").performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Both the details screen and the uninstall are started with a package: URI naming the
        // app.
        assertEquals("package:" + Device.GMAIL, details.getDataString());

        option("Uninstall").performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + Device.GMAIL, uninstall.getDataString());
        Device.passTime(100);
        // The uninstall is carried out on the package manager shadow, and the activity is cycled
        // through stop and restart so the launcher sees the change on return.
        shadowOf(activity.getPackageManager()).deletePackage(Device.GMAIL);
        launcher.pause().stop().restart().start().resume();
        assertNull(MainActivity.pagerItems.get(0).getAppName());
        assertEquals(0, MainActivity.pagerItems.get(0).getHolderLayout().getChildCount());
        // The emptied cell stays empty, and the next app does not shift into it.
        assertEquals("Maps", MainActivity.pagerItems.get(1).getAppName());

        AppItem phone = MainActivity.bottomItems.get(0);
        phone.getItemLayout().performLongClick();
        phone.getDeleteIcon().performClick();
        assertNotNull(option("App Info"));
        // The dock's first app offers App Info but no Uninstall.
        assertNull(option("Uninstall"));
    }

    @Test
    public void removedFromItsFolderAnAppTakesAFreeCellFromPageTwo() {
        Device.startLauncher();
        removeFirstAppOfSocial();
        // Cells 20 to 23 hold the four apps of page two, so cell 24 is the first free one.
        assertEquals("Facebook", MainActivity.pagerItems.get(24).getAppName());
        assertEquals("Facebook", savedPages().get(24).getAppName());
        // The folder keeps its nine slots: the remaining app moves up to slot 0 and the other
        // slots are empty.
        assertEquals("[WhatsApp, null, null, null, null, null, null, null, null]",
                names(MainActivity.pagerItems.get(2).getFolderItems()).toString());
        // No page is added while a free cell exists.
        assertEquals(2, MainActivity.pager.getAdapter().getCount());
    }

    @Test
    public void aDeletedFoldersAppsTakeFreeCellsFromPageTwoAndItsCellEmpties() {
        Device.startLauncher();
        deleteSocial();
        assertEquals("[Facebook, WhatsApp]", names(MainActivity.pagerItems.subList(24, 26)).toString());
        assertNull(MainActivity.pagerItems.get(2).getType());
        assertEquals(0, MainActivity.pagerItems.get(2).getHolderLayout().getChildCount());
        // There are still forty cells, which is two pages of twenty.
        assertEquals(40, MainActivity.pagerItems.size());
    }

    @Test
    public void pagesAreAddedWhenTooFewCellsAreFreeForADeletedFoldersApps() {
        fillPageTwo();
        Device.startLauncher();
        // Page two is full, since its last cell, 39, holds an app.
        assertEquals("Notes", MainActivity.pagerItems.get(39).getAppName());
        deleteSocial();
        // A whole page of twenty cells is added, making sixty cells on three pages. The two apps
        // take cells 40 and 41, and cell 42 stays empty.
        assertEquals(60, MainActivity.pagerItems.size());
        assertEquals(3, MainActivity.pager.getAdapter().getCount());
        assertEquals("[Facebook, WhatsApp, null]", names(MainActivity.pagerItems.subList(40, 43)).toString());
    }

    @Test
    public void aPageIsAddedWhenNoCellIsFreeForAnAppRemovedFromItsFolder() {
        fillPageTwo();
        Device.startLauncher();
        removeFirstAppOfSocial();
        assertEquals(60, MainActivity.pagerItems.size());
        assertEquals(3, MainActivity.pager.getAdapter().getCount());
        assertEquals("Facebook", MainActivity.pagerItems.get(40).getAppName());
        // The added page shows the wallpaper, as the others do.
        View page = MainActivity.pagerItems.get(40).getHolderLayout();
        // Walks up from the cell to the page view, which is the ancestor whose parent is the
        // pager. The check that getParent is a View also stops the walk at the root.
        while (page.getParent() instanceof View && page.getParent() != MainActivity.pager) {
            page = (View) page.getParent();
        }
        assertNull(page.getBackground());
    }
}
