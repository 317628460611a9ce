/*
 * Checks the navigation drawer's alphabetical app list, its side letter index and the icon
 * fallback of an app entry. rows and labels flatten the list adapter and the index into strings,
 * so a whole layout compares in one assertion. Touches on the index are sent to the drawer's root
 * view near its right edge.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.drawer.NavigationDrawerFragment;
import dbz.goku.iios7.ilauncher.util.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawerTest {

    static String rows(ListView list) {
        // Each row is built fresh from the adapter with no recycled view, so rows off screen count
        // too. App rows have appNameTextView and get a space before them. Header rows are a
        // LinearLayout whose first child holds the letter, and they get " | " before them. trim
        // drops the leading space, so a header B followed by the app Books gives "| B Books".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) (row.findViewById(R.id.appNameTextView) != null
                    ? row.findViewById(R.id.appNameTextView) : ((LinearLayout) row).getChildAt(0));
            rows.append(row.findViewById(R.id.appNameTextView) != null ? " " : " | ").append(text.getText());
        }
        return rows.toString().trim();
    }

    static String labels(LinearLayout index) {
        StringBuilder labels = new StringBuilder();
        // Joins the index labels with no separator, one letter per child.
        for (int i = 0; i < index.getChildCount(); i++) {
            labels.append(((TextView) index.getChildAt(i)).getText());
        }
        return labels.toString();
    }

    @Test
    public void theDrawerListsEveryAppByNameUnderLetterHeadersAndItsIndexJumpsToALetter() {
        MainActivity activity = Device.startLauncher().get();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        ListView list = drawer.getListView();
        assertEquals("| # 2048 | B Books | C Camera Chrome | F Facebook | G Gmail | i iLauncher | M Maps Messages"
                + " | N Notes | P Phone | W WhatsApp", rows(list));
        LinearLayout index = (LinearLayout) activity.findViewById(R.id.sideIndex);
        // The index holds one label per header in the list, in the same order.
        assertEquals("#BCFGIMNPW", labels(index));

        // The index has ten equal slices: a touch on the third shows C and jumps to its header,
        // row 4; dragging along the index up to the second shows B, row 2.
        View drawerView = drawer.getView();
        TextView shown = (TextView) activity.findViewById(R.id.alphabetSideIndexTextView);
        // The touch lands five pixels in from the drawer's right edge, where the index sits.
        float x = drawerView.getWidth() - 5;
        long down = SystemClock.uptimeMillis();
        drawerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, index.getHeight() * 0.25f, 0));
        assertEquals("C", shown.getText().toString());
        // During the touch the letter popup is shown by making its parent visible, and it is
        // hidden again after the up event.
        assertEquals(View.VISIBLE, ((View) shown.getParent()).getVisibility());
        Device.passTime(100);
        // The list has scrolled to the header only after time has passed.
        assertEquals(4, list.getFirstVisiblePosition());
        drawerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, index.getHeight() * 0.15f, 0));
        drawerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, index.getHeight() * 0.15f, 0));
        assertEquals("B", shown.getText().toString());
        assertEquals(View.INVISIBLE, ((View) shown.getParent()).getVisibility());
        Device.passTime(100);
        assertEquals(2, list.getFirstVisiblePosition());

        shadowOf(activity).clearNextStartedActivities();
        // Position 3 is the Books row, coming after the # header, the first app and the B header.
        list.performItemClick(list.getChildAt(1), 3, 3);
        assertEquals(Device.BOOKS, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void anAppWhoseApkIsMissingGetsTheStockIconUntilTheApkAppears() throws Exception {
        Device.installPhoneApps(RuntimeEnvironment.getApplication());
        ApplicationInfo books = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(Device.BOOKS, 0);
        File apk = new File(books.sourceDir);
        // The APK file is deleted so that the first loadIcon cannot read it and falls back to the
        // stock icon.
        apk.delete();
        AppEntry entry = new AppEntry(RuntimeEnvironment.getApplication(), books);
        entry.loadIcon();
        Drawable stock = entry.getIcon();
        apk.createNewFile();
        entry.loadLabel();
        entry.loadIcon();
        assertEquals("Books", entry.getLabel());
        // assertNotSame compares identity only: the icon reloaded once the file exists must be a
        // different object from the stock one.
        assertNotSame(stock, entry.getIcon());
    }
}
