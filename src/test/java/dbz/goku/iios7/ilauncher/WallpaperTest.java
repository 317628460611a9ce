/*
 * Checks SetWallPaper's picking flow and that MainActivity rebuilds its blurred backgrounds from
 * the chosen wallpaper. Native graphics mode makes bitmaps hold real pixels, so the centre colour
 * of each background can be tested. The screen is read by child index. The second and third
 * children are rows of thumbnails, the fourth is the set button and the fifth is the
 * system-wallpaper choice. The home activity is stopped while SetWallPaper runs and is brought
 * back afterwards, as a user returning to it would.
 */
package dbz.goku.iios7.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import dbz.goku.iios7.ilauncher.drawer.NavigationDrawerFragment;
import dbz.goku.iios7.ilauncher.settings.SetWallPaper;
import dbz.goku.iios7.ilauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * The colour in the middle of a background made from the wallpaper.
     */
    static int middle(Drawable background) {
        // Throws ClassCastException if the background is not a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
        // Integer division picks the centre: a 1080x300 bitmap is sampled at (540, 150).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertBlue(int color) {
        // The hex colour is the failure message, so a failing run shows the value. For example,
        // 0xFF2050C8 has blue 200 and green 80 and passes.
        assertTrue(Integer.toHexString(color), Color.blue(color) > 150 && Color.green(color) < 160);
    }

    static ViewGroup screen(SetWallPaper activity) {
        // android.R.id.content holds the activity's content view, and its child 0 is the root of
        // the layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPickedWallpaperIsSetAndTheBlurredBackgroundsAreMadeAgainFromIt() {
        ActivityController<MainActivity> home = Device.startLauncher();
        // Before any pick, the default wallpaper gives a dock background with more green than
        // blue.
        int green = middle(MainActivity.bottomLayout.getBackground());
        assertTrue(Integer.toHexString(green), Color.green(green) > Color.blue(green));

        home.pause().stop();
        ActivityController<SetWallPaper> controller = Robolectric.buildActivity(SetWallPaper.class).setup();
        ViewGroup screen = screen(controller.get());
        // Pressing set before choosing only raises a toast.
        screen.getChildAt(3).performClick();
        assertEquals("Please first select wallpaper", ShadowToast.getTextOfLatestToast());
        ViewGroup first = (ViewGroup) screen.getChildAt(1);
        ViewGroup second = (ViewGroup) screen.getChildAt(2);
        // Picking the second row's thumbnail and then the first's leaves the selection frame on
        // the last pick only; the earlier one's background goes back to null.
        second.getChildAt(0).performClick();
        first.getChildAt(0).performClick();
        assertEquals(R.drawable.wallpaper_selected, shadowOf(first.getChildAt(0).getBackground()).getCreatedFromResId());
        assertNull(second.getChildAt(0).getBackground());
        screen.getChildAt(3).performClick();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // The first row's first thumbnail is saved as "wallpaper1" in the settings cache.
        assertEquals("wallpaper1", AppSettings.settingsCache.get("WALLPAPER"));

        // Returning to the launcher is expected to apply wallpaper1 and turn the dock,
        // control-centre and drawer backgrounds blue.
        home.restart().start().resume();
        assertEquals(R.drawable.wallpaper1, shadowOf(MainActivity.drawerLayout.getBackground()).getCreatedFromResId());
        assertBlue(middle(MainActivity.bottomLayout.getBackground()));
        assertBlue(middle(MainActivity.controlCenterBlur.getBackground()));
        assertBlue(middle(NavigationDrawerFragment.drawerBackground.getBackground()));
    }

    @Test
    public void theSystemWallpaperChoiceIsSavedAtOnce() {
        Device.startLauncher();
        SetWallPaper activity = Robolectric.buildActivity(SetWallPaper.class).setup().get();
        // The system choice saves at once, with no set press, and also raises
        // MainActivity.needsBlur.
        screen(activity).getChildAt(4).performClick();
        assertEquals("System Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(MainActivity.needsBlur);
        assertEquals("SystemWallpaper", AppSettings.settingsCache.get("WALLPAPER"));
    }
}
