/*
 * Decides what a drag over MainActivity.dropTargetLayout does, using the position in
 * MainActivity.dragStartX and dragStartY and the layout's width and height as read on each run.
 * The centre region runs from a quarter to three quarters of each dimension. A band a quarter deep
 * along each edge calls MainActivity.HomeFragment.swapDragTargets. Every comparison is strict, so
 * a point exactly on a region edge falls through to the next test or matches none.
 */
package dbz.goku.iios7.ilauncher;

import android.widget.RelativeLayout;

final class HighlightRunnable implements Runnable {
    HighlightRunnable() {
    }

    // A drag over the centre quarter grows and highlights the target; a drag near any edge swaps the drag targets.
    @Override
    public void run() {
        // Skips the whole check while no drop target is set.
        if (MainActivity.dropTargetLayout != null) {
            int dragX = MainActivity.dragStartX;
            int dragY = MainActivity.dragStartY;
            int centerWidthStart = 0 + (MainActivity.dropTargetLayout.getWidth() / 4);
            int centerHeightStart = 0 + (MainActivity.dropTargetLayout.getHeight() / 4);
            // With a 200x160 layout, the centre spans x 50 to 150 and y 40 to 120, both ends
            // excluded.
            int centerWidthEnd = (MainActivity.dropTargetLayout.getWidth() / 2) + centerWidthStart;
            int centerHeightEnd = (MainActivity.dropTargetLayout.getHeight() / 2) + centerHeightStart;
            int regionLeftWidth = MainActivity.dropTargetLayout.getWidth() / 4;
            int regionLeftHeight = MainActivity.dropTargetLayout.getHeight();
            int regionTopWidth = MainActivity.dropTargetLayout.getWidth();
            int regionTopHeight = MainActivity.dropTargetLayout.getHeight() / 4;
            // The right band starts a quarter of the width in from the right edge: 200 - 50 = 150,
            // and with integer division a width of 201 gives 201 - 50 = 151.
            int regionRightWidthStart = MainActivity.dropTargetLayout.getWidth() - (MainActivity.dropTargetLayout.getWidth() / 4);
            int regionRightWidthEnd = MainActivity.dropTargetLayout.getWidth();
            int regionRightHeightEnd = MainActivity.dropTargetLayout.getHeight();
            // The bottom band starts the same way, from the bottom: for a height of 160, 160 - 40
            // = 120.
            int regionBottomHeightStart = MainActivity.dropTargetLayout.getHeight() - (MainActivity.dropTargetLayout.getHeight() / 4);
            int regionBottomWidth = MainActivity.dropTargetLayout.getWidth();
            int regionBottomHeight = MainActivity.dropTargetLayout.getHeight();
            if (dragX > centerWidthStart && dragX < centerWidthEnd && dragY > centerHeightStart && dragY < centerHeightEnd) {
                // The first child of the drop target, and that child's first child, are taken as
                // the icon container; both are cast to RelativeLayout, so any other view type
                // throws ClassCastException.
                if (MainActivity.dropTargetLayout.getChildCount() > 0) {
                    RelativeLayout child = (RelativeLayout) MainActivity.dropTargetLayout.getChildAt(0);
                    if (child.getChildCount() > 0) {
                        RelativeLayout container = (RelativeLayout) child.getChildAt(0);
                        int containerWidth = container.getLayoutParams().width;
                        int containerHeight = container.getLayoutParams().height;
                        // Width is checked before growing, so the last step can go past
                        // iconSizeThreshold by up to one iconShrinkAmount.
                        if (containerWidth < MainActivity.iconSizeThreshold) {
                            // Each run in the centre adds iconShrinkAmount to both sides. For
                            // example, with width 100, a step of 10 and a threshold of 120,
                            // successive runs give 110, then 120, then no more growth. The new
                            // params keep the icon centred and pinned to the top of its parent.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth + MainActivity.iconShrinkAmount, containerHeight + MainActivity.iconShrinkAmount);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                            container.setLayoutParams(layoutParams);
                        }
                        // The dark background is set on every run in the centre, including runs
                        // after the size has stopped growing.
                        container.setBackgroundResource(R.drawable.icon_round_corner_dark);
                    }
                }
            } else if (dragX > 0 && dragX < regionLeftWidth && dragY > 0 && dragY < regionLeftHeight) {
                MainActivity.HomeFragment.swapDragTargets();
            } else if (dragX > 0 && dragX < regionTopWidth && dragY > 0 && dragY < regionTopHeight) {
                MainActivity.HomeFragment.swapDragTargets();
            } else if (dragX > regionRightWidthStart && dragX < regionRightWidthEnd && dragY > 0 && dragY < regionRightHeightEnd) {
                MainActivity.HomeFragment.swapDragTargets();
            } else if (dragX > 0 && dragX < regionBottomWidth && dragY > regionBottomHeightStart && dragY < regionBottomHeight) {
                MainActivity.HomeFragment.swapDragTargets();
            }
        }
    }
}
