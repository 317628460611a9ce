/*
 * Checks edit mode: a long press on any icon, on a page or in the dock, starts the shake animation
 * and shows a delete badge on every icon, and Back or the home key ends it.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import dbz.goku.iios7.ilauncher.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditModeTest {

    @Test
    public void aLongPressShakesEveryIconAndShowsItsBadgeUntilBackOrHome() {
        MainActivity activity = Device.startLauncher().get();
        MainActivity.pagerItems.get(0).getItemLayout().performLongClick();
        assertTrue(MainActivity.dragging);
        for (AppItem item : MainActivity.pagerItems) {
            // Cells without an item layout are empty, so there is nothing to shake or badge.
            if (item.getItemLayout() != null) {
                assertNotNull(item.getItemLayout().getAnimation());
                assertEquals(View.VISIBLE, item.getDeleteIcon().getVisibility());
            }
        }
        assertEquals(View.VISIBLE, MainActivity.bottomItems.get(3).getDeleteIcon().getVisibility());
        activity.onBackPressed();
        assertFalse(MainActivity.dragging);
        assertNull(MainActivity.pagerItems.get(0).getItemLayout().getAnimation());
        assertEquals(View.GONE, MainActivity.bottomItems.get(3).getDeleteIcon().getVisibility());

        // Edit mode can also be entered from a dock icon, and it still reaches the icons on the
        // pages.
        MainActivity.bottomItems.get(1).getItemLayout().performLongClick();
        assertEquals(View.VISIBLE, MainActivity.pagerItems.get(1).getDeleteIcon().getVisibility());
        // The home key broadcast clears edit mode just as Back does.
        HomeScreenTest.pressHome(activity);
        assertFalse(MainActivity.dragging);
        assertEquals(View.GONE, MainActivity.pagerItems.get(1).getDeleteIcon().getVisibility());
    }
}
