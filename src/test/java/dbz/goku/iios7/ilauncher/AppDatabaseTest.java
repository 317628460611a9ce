/*
 * Robolectric tests for the launcher's database of settings and home screen layout. The first test
 * reads the default settings, then saves settings and a layout. It reopens the database and checks
 * what comes back: empty slots stay in the page list, empty entries drop out of folders, and only
 * dock tiles come back reserved. The second test saves a layout the launcher cannot draw and
 * expects the failed launch to reset the database to its defaults. Settings are read into the
 * static AppSettings.settingsCache, so a test clears that cache to force values to come from
 * storage.
 */
package dbz.goku.iios7.ilauncher;

import static dbz.goku.iios7.ilauncher.HomeScreenTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dbz.goku.iios7.ilauncher.database.AppDatabase;
import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppDatabaseTest {

    /**
     * Builds a tile; a null type, name and package stand for an empty slot. Folder contents are
     * set only when at least one child is given, so item("FOLDER", "Empty", null) is a folder with
     * no contents set at all.
     */
    static AppItem item(String type, String name, String packageName, AppItem... folderItems) {
        AppItem item = new AppItem();
        item.setType(type);
        item.setAppName(name);
        item.setPackageName(packageName);
        if (folderItems.length > 0) {
            item.setFolderItems(new ArrayList<AppItem>(Arrays.asList(folderItems)));
        }
        return item;
    }

    static AppDatabase open() {
        // Returns the database already opened on the test application; each open() must be paired
        // with close().
        return new AppDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void settingsAreSavedAndReadBackAndTheLayoutKeepsItsFoldersAndDock() {
        AppDatabase database = open();
        // A fresh database already holds default settings: wallpaper2 as the wallpaper and
        // openAppFirstTime set to 1.
        database.loadSettings();
        assertEquals("wallpaper2", AppSettings.settingsCache.get("WALLPAPER"));
        assertEquals("1", AppSettings.settingsCache.get("openAppFirstTime"));
        // saveSetting overwrites an existing key and also adds an unknown one.
        database.saveSetting("WALLPAPER", "wallpaper1");
        database.saveSetting("NEW_KEY", "value");
        database.close();
        // Clears the cache so the values checked next can only have come from the reopened
        // database.
        AppSettings.settingsCache.clear();
        database = open();
        database.loadSettings();
        assertEquals("wallpaper1", AppSettings.settingsCache.get("WALLPAPER"));
        assertEquals("value", AppSettings.settingsCache.get("NEW_KEY"));

        // The pages are Maps, an empty slot and a Work folder of three entries, the middle one
        // empty. The dock holds Phone and a one-app Games folder.
        List<AppItem> pages = Arrays.asList(item("SIMPLE", "Maps", Device.MAPS), item(null, null, null),
                item("FOLDER", "Work", null, item("SIMPLE", "Gmail", Device.GMAIL), item(null, null, null),
                        item("SIMPLE", "Notes", Device.NOTES)));
        List<AppItem> dock = Arrays.asList(item("SIMPLE", "Phone", Device.PHONE),
                item("FOLDER", "Games", null, item("SIMPLE", "2048", Device.GAME)));
        database.saveLayout(pages, dock);
        database.close();

        database = open();
        // The argument is a text flag: "false" reads the page tiles and "true" reads the dock
        // tiles.
        List<AppItem> savedPages = database.loadTiles("false");
        List<AppItem> savedDock = database.loadTiles("true");
        database.close();
        // The empty page slot comes back as a null name at its position, so positions are kept.
        assertEquals("[Maps, null, Work]", names(savedPages).toString());
        assertEquals("[SIMPLE, null, FOLDER]", Arrays.asList(savedPages.get(0).getType(), savedPages.get(1).getType(),
                savedPages.get(2).getType()).toString());
        assertEquals(Device.MAPS, savedPages.get(0).getPackageName());
        assertFalse(savedPages.get(0).isReserved());
        // The folder saved three entries but reads back two; its empty middle entry is not kept.
        assertEquals("[Gmail, Notes]", names(savedPages.get(2).getFolderItems()).toString());
        assertEquals(Device.NOTES, savedPages.get(2).getFolderItems().get(1).getPackageName());
        assertEquals("[Phone, Games]", names(savedDock).toString());
        // Dock tiles come back reserved, while page tiles such as Maps do not.
        assertTrue(savedDock.get(0).isReserved());
        assertEquals("[2048]", names(savedDock.get(1).getFolderItems()).toString());
    }

    @Test
    public void aFailureWhileTheHomeScreenIsBuiltResetsTheDatabase() {
        // A saved folder without contents cannot be drawn.
        AppDatabase database = open();
        // Marks the launcher as already opened once, so its start works from the saved layout.
        database.saveSetting("openAppFirstTime", "0");
        database.saveLayout(Arrays.asList(item("FOLDER", "Empty", null)), new ArrayList<AppItem>());
        database.close();
        try {
            // Building the home screen from the contentless folder throws, and the exception
            // reaches the test.
            Device.startLauncher();
            fail("the home screen was built");
        } catch (RuntimeException expected) {
            // the launcher stops
        }
        database = open();
        // After the failure no page tiles are stored, and the settings are back to the fresh
        // defaults, including openAppFirstTime 1.
        assertNull(database.loadTiles("false"));
        database.loadSettings();
        database.close();
        assertEquals("1", AppSettings.settingsCache.get("openAppFirstTime"));
        assertEquals("wallpaper2", AppSettings.settingsCache.get("WALLPAPER"));
    }
}
