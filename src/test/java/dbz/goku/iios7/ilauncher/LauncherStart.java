/*
 * Starts the launcher on a simulated phone and prints the home pages, the dock and the drawer's
 * sections. It then closes the drawer and renders the whole window into a PNG. Nothing is
 * asserted; the run only reports. MainActivity's static pagerItems, bottomItems and drawerLayout
 * are read straight after startLauncher returns, so they are expected to be filled by then.
 */
package dbz.goku.iios7.ilauncher;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;

import dbz.goku.iios7.ilauncher.drawer.NavigationDrawerFragment;
import dbz.goku.iios7.ilauncher.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher on a simulated 1080x1920 phone with a handful of apps. It prints what the
 * home screen holds and writes a picture of it to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Device.startLauncher().get();

        // Pages are taken as runs of 20 slots in pagerItems: 40 items give page 1 from indices
        // 0-19 and page 2 from 20-39.
        for (int page = 0; page * 20 < MainActivity.pagerItems.size(); page++) {
            System.out.println("Page " + (page + 1) + ": " + names(MainActivity.pagerItems.subList(page * 20, page * 20 + 20)));
        }
        System.out.println("Dock: " + names(MainActivity.bottomItems));
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        ListAdapter adapter = drawer.getListAdapter();
        StringBuilder sections = new StringBuilder();
        // Drawer entries are either section headers or apps. Anything that is not a SectionItem is
        // cast to AppItem, so another kind would throw ClassCastException. Sections A with apps X,
        // Y and B with Z print "Drawer: A: X Y | B: Z", because " |" is added only before a header
        // that is not the first.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof LauncherAdapter.SectionItem) {
                sections.append(sections.length() == 0 ? "" : " |").append(' ').append(((LauncherAdapter.SectionItem) item).title).append(':');
            } else {
                sections.append(' ').append(((LauncherAdapter.AppItem) item).app.getLabel());
            }
        }
        System.out.println("Drawer:" + sections);

        // The first start opens the drawer; it is closed for the picture, as a person would.
        MainActivity.drawerLayout.closeDrawer(Gravity.LEFT, false);
        // Runs the work queued on the main looper, such as layout, before the window is drawn.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The size follows from the qualifiers: 360dp and 640dp at xxhdpi's factor of 3 give 1080
        // by 1920 pixels.
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Joins names with ", ". An item with a null name prints "-". A folder prints as "[Folder: a,
     * b]", recursing into its items, so nested folders nest their brackets.
     */
    private static String names(List<AppItem> items) {
        StringBuilder line = new StringBuilder();
        for (AppItem item : items) {
            String name = "FOLDER".equals(item.getType()) ? "[" + item.getAppName() + ": " + names(item.getFolderItems()) + "]"
                    : item.getAppName() == null ? "-" : item.getAppName();
            line.append(line.length() == 0 ? "" : ", ").append(name);
        }
        return line.toString();
    }
}
