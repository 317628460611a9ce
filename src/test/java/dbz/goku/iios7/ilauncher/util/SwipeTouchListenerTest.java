/*
 * Feeds SwipeTouchListener synthetic touch sequences and records which swipe callback fires. This
 * pins down how it judges a fling: the longer axis decides the direction, 150 pixels counts and 90
 * does not.
 */
package dbz.goku.iios7.ilauncher.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchListenerTest {

    /**
     * The direction that a fling from (0, 0) to (dx, dy) in 100 ms is taken as, or "none".
     */
    static String swipe(float dx, float dy) {
        // An array, so the anonymous listener can write the result despite the captured variable
        // being final.
        final String[] seen = {"none"};
        SwipeTouchListener listener = new SwipeTouchListener(RuntimeEnvironment.getApplication()) {
            public void onSwipeRight() { seen[0] = "right"; }
            public void onSwipeLeft() { seen[0] = "left"; }
            public void onSwipeUp() { seen[0] = "up"; }
            public void onSwipeDown() { seen[0] = "down"; }
        };
        long down = SystemClock.uptimeMillis();
        // The finger goes down at (500, 500). Five moves follow every 20 ms along a straight line,
        // then the up comes at 100 ms. For dx 150 the x positions are 530, 560, 590, 620 and 650,
        // a speed of 1500 pixels per second.
        listener.onTouch(null, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 500, 0));
        for (int step = 1; step <= 5; step++) {
            listener.onTouch(null, MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    500 + dx * step / 5, 500 + dy * step / 5, 0));
        }
        listener.onTouch(null, MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0));
        return seen[0];
    }

    @Test
    public void theLongerAxisOfAFastEnoughFlingOfOver100PixelsGivesTheDirection() {
        // With 150 by 40, x is the longer axis, so the sign of dx alone decides between right and
        // left.
        assertEquals("right", swipe(150, 40));
        assertEquals("left", swipe(-150, 40));
        assertEquals("up", swipe(40, -150));
        assertEquals("down", swipe(-40, 150));
        // The longer axis covers only 90 pixels, too short for any direction, so no callback runs.
        assertEquals("none", swipe(90, 20));
        assertEquals("none", swipe(20, -90));
    }
}
