/*
 * Drives the launcher's drag and drop with synthetic drag events and checks where icons end up,
 * both on screen and in the saved layout. send places every event in window coordinates and
 * dispatches it from the root view, so whichever views lie under that point receive it. drag and
 * drop chain these events into start, rest, hold, drop and end. The static dragged field carries
 * the dragged view from drag into every later send, so drag must run before drop. The tests cover
 * moves, edge swaps, page turns at the side strips, folder creation and growth, the refusal of a
 * nested folder and the hover highlight.
 */
package dbz.goku.iios7.ilauncher;

import static dbz.goku.iios7.ilauncher.HomeScreenTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import dbz.goku.iios7.ilauncher.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DragDropTest {

    /**
     * Holds the item layout set by the latest drag, and every event built in send carries it as
     * its local state. Events sent before any drag therefore carry null.
     */
    private static View dragged;

    /**
     * Sends a drag event to the whole window at (dx, dy) from the corner of a view, as the system
     * does; the views route it by position.
     */
    static void send(int action, View over, float dx, float dy) {
        // getLocationInWindow fills x and then y, and adding the offsets gives the window point.
        // For example, a view at (120, 300) with dx 5 gives x 125.
        int[] at = new int[2];
        over.getLocationInWindow(at);
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(at[0] + dx).setY(at[1] + dy)
                .setLocalState(dragged).setResult(true).build();
        // Dispatching from the root rather than from over means a point outside over still reaches
        // whichever view lies beneath it.
        over.getRootView().dispatchDragEvent(event);
    }

    /**
     * Long-presses the item, drags it over the target and holds it at (dx, dy) for that long.
     */
    static void drag(AppItem item, View target, float dx, float dy, long hold) {
        dragged = item.getItemLayout();
        // The long press comes first, so the launcher is already in edit mode when the drag events
        // arrive.
        dragged.performLongClick();
        // The start event is placed at the corner of the dragged view itself, not over the target.
        send(DragEvent.ACTION_DRAG_STARTED, dragged, 0, 0);
        // A hold starts its timers once the finger has come to rest on both axes.
        send(DragEvent.ACTION_DRAG_LOCATION, target, dx + 1, dy + 1);
        send(DragEvent.ACTION_DRAG_LOCATION, target, dx, dy);
        send(DragEvent.ACTION_DRAG_LOCATION, target, dx, dy);
        // hold is the time spent at rest. The tests use 200 to get a swap or the hover highlight
        // and 600 to turn a page, while dropOn uses only 50.
        Device.passTime(hold);
    }

    static void drop(View target, float dx, float dy) {
        send(DragEvent.ACTION_DROP, target, dx, dy);
        Device.passTime(100);
        // The end event follows the drop only after a pause, so it reaches the views after the
        // drop has been handled.
        send(DragEvent.ACTION_DRAG_ENDED, target, dx, dy);
    }

    /**
     * Drags the item onto the middle of the target cell and lets go at once.
     */
    static void dropOn(AppItem item, AppItem target) {
        // Offsets of 100 put the point well inside the cell, away from the edge band that the swap
        // test hits at 5 pixels. The hold of 50 is shorter than the 200 used there.
        drag(item, target.getHolderLayout(), 100, 100, 50);
        drop(target.getHolderLayout(), 100, 100);
    }

    @Test
    public void anIconDroppedOnAnEmptyCellMovesThereAndBackSavesTheLayout() throws InterruptedException {
        MainActivity activity = Device.startLauncher().get();
        List<AppItem> pages = MainActivity.pagerItems;
        dropOn(pages.get(0), pages.get(5));
        assertNull(pages.get(0).getAppName());
        assertEquals("Gmail", pages.get(5).getAppName());
        // A single child shows that the cell holds one icon view, not the moved view beside a
        // leftover one.
        assertEquals(1, pages.get(5).getHolderLayout().getChildCount());

        // Back is what triggers the save in this test.
        activity.onBackPressed();
        // The layout is written on a thread of its own.
        for (int wait = 0; wait < 100 && FolderTest.savedPages().get(5).getAppName() == null; wait++) {
            // Polls at most 100 times at 50 ms, about five seconds, and stops early once saved
            // cell 5 has a name. The asserts after the loop then fail if the name never appeared.
            Thread.sleep(50);
        }
        assertEquals("Gmail", FolderTest.savedPages().get(5).getAppName());
        assertNull(FolderTest.savedPages().get(0).getAppName());
    }

    @Test
    public void holdingNearACellsEdgeSwapsTheIconsAndAtThePagesSideTurnsThePage() {
        Device.startLauncher();
        List<AppItem> pages = MainActivity.pagerItems;
        View maps = pages.get(1).getHolderLayout();
        // Five pixels from the left edge at half height lies in the cell's edge band. After the
        // 200 hold, cell 0 already shows the second app's view before the drop.
        drag(pages.get(0), maps, 5, maps.getHeight() / 2, 200);
        assertEquals("Maps", pages.get(0).getHolderLayout().getChildAt(0).getTag(R.string.APP_NAME));
        drop(maps, 5, maps.getHeight() / 2);
        assertEquals("[Maps, Gmail, Social]", names(pages.subList(0, 3)).toString());

        // The moved app now sits in cell 1. Holding for 600 over drop zone 1 turns to the second
        // page, and the app is dropped on cell 25, which lies there because each page has twenty
        // cells.
        drag(pages.get(1), MainActivity.dropZones.get(1), 5, 300, 600);
        assertEquals(1, MainActivity.pager.getCurrentItem());
        drop(pages.get(25).getHolderLayout(), 100, 100);
        assertEquals("Gmail", pages.get(25).getAppName());

        drag(pages.get(25), MainActivity.dropZones.get(2), 5, 300, 600);
        // Drop zone 2 turns back to the first page.
        assertEquals(0, MainActivity.pager.getCurrentItem());
        // A drop on the side strip is ignored: the icon stays where it was.
        drop(MainActivity.dropZones.get(2), 5, 300);
        assertEquals("Gmail", pages.get(25).getAppName());
        assertEquals(1, pages.get(25).getHolderLayout().getChildCount());
    }

    @Test
    public void anAppDroppedOnAnAppMakesAFolderThatOpensToBeNamed() {
        Device.startLauncher();
        List<AppItem> pages = MainActivity.pagerItems;
        MainActivity.pager.setCurrentItem(1, false);
        Device.passTime(100);
        // Dropping cell 21 onto cell 20 makes a folder in cell 20, with the target's app first and
        // the dropped app second.
        dropOn(pages.get(21), pages.get(20));
        Device.passTime(500);
        assertEquals("FOLDER", pages.get(20).getType());
        assertEquals("[2048, Books, null]", names(pages.get(20).getFolderItems()).subList(0, 3).toString());
        // A folder has nine slots, and the unused ones hold null names.
        assertEquals(9, pages.get(20).getFolderItems().size());
        assertNull(pages.get(21).getAppName());
        assertTrue(MainActivity.folderOpen);
        assertEquals("", FolderTest.folderName().getText().toString());

        FolderTest.folderName().setText("Mix");
        // setText sets the name, and the key-up that follows lets the name field's key handling
        // see it. The text itself stays as set.
        FolderTest.folderName().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X));
        MainActivity.folderContainer.performClick();
        Device.passTime(500);
        assertEquals("Mix", pages.get(20).getAppName());
        assertEquals("Mix", FolderTest.savedPages().get(20).getAppName());
        // The saved folder lists only the two apps, without the empty slots held in memory.
        assertEquals("[2048, Books]", names(FolderTest.savedPages().get(20).getFolderItems()).toString());
    }

    @Test
    public void anAppDroppedOnAFolderJoinsItAndAFullFolderGetsANewPage() {
        // Page two must be filled before the launcher starts, so that the first layout already
        // puts the sixteen extra apps in cells 22 to 37.
        FolderTest.fillPageTwo();
        Device.startLauncher();
        List<AppItem> pages = MainActivity.pagerItems;
        MainActivity.pager.setCurrentItem(1, false);
        Device.passTime(100);
        dropOn(pages.get(22), pages.get(20));
        // The first drop makes the folder and opens it for naming, and this click on the container
        // closes it again before the next drops.
        MainActivity.folderContainer.performClick();
        Device.passTime(500);
        // Cells 23 to 29 add seven more apps, filling all nine slots.
        for (int i = 23; i < 30; i++) {
            dropOn(pages.get(i), pages.get(20));
        }
        List<AppItem> folder = pages.get(20).getFolderItems();
        assertEquals("[2048, Extra a, Extra b, Extra c, Extra d, Extra e, Extra f, Extra g, Extra h]",
                names(folder).toString());
        assertNull(pages.get(23).getAppName());

        // A tenth app grows the folder by a second block of nine slots, 18 in all. The new app
        // goes in slot 9, and slot 10 stays empty with a null type.
        dropOn(pages.get(30), pages.get(20));
        folder = pages.get(20).getFolderItems();
        assertEquals(18, folder.size());
        assertEquals("Extra i", folder.get(9).getAppName());
        assertNull(folder.get(10).getType());
    }

    @Test
    public void aFolderCannotGoIntoAFolder() {
        Device.startLauncher();
        List<AppItem> pages = MainActivity.pagerItems;
        // Cell 2 holds a folder, so dropping it on the app in cell 0 is refused with a toast and
        // no cell changes.
        dropOn(pages.get(2), pages.get(0));
        assertEquals("You can not create nested folder", ShadowToast.getTextOfLatestToast());
        assertEquals("[Gmail, Maps, Social]", names(pages.subList(0, 3)).toString());
        assertEquals("SIMPLE", pages.get(0).getType());
    }

    @Test
    public void holdingOverACellsMiddleGrowsAndDarkensItsIconOnceAndOnABandsEdgeDoesNothing() {
        Device.startLauncher();
        List<AppItem> pages = MainActivity.pagerItems;
        ViewGroup maps = pages.get(1).getHolderLayout();
        int width = pages.get(1).getIconBase().getLayoutParams().width;
        // Holding the middle of the cell for 200 grows the hovered icon by a fifth, using integer
        // division, and darkens its base. For example, a width of 150 becomes 180.
        drag(pages.get(0), maps, maps.getWidth() / 2, maps.getHeight() / 2, 200);
        assertEquals(width + width / 5, pages.get(1).getIconBase().getLayoutParams().width);
        assertEquals(R.drawable.icon_round_corner_dark, shadowOf(pages.get(1).getIconBase().getBackground()).getCreatedFromResId());
        // Dropping on the empty cell 5 instead puts the hovered icon back to its first width.
        drop(pages.get(5).getHolderLayout(), 100, 100);
        assertEquals(width, pages.get(1).getIconBase().getLayoutParams().width);

        // A quarter of the width is away from both the middle and the 5-pixel edge point, so there
        // is neither growth nor a swap and no drag source is pending. This drag is never dropped.
        drag(pages.get(5), maps, maps.getWidth() / 4, maps.getHeight() / 2, 200);
        assertEquals(width, pages.get(1).getIconBase().getLayoutParams().width);
        assertNull(MainActivity.pendingDragSource);
        assertEquals("Maps", maps.getChildAt(0).getTag(R.string.APP_NAME));
    }
}
