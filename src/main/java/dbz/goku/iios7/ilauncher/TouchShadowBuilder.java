/*
 * Drag shadow builder that draws the dragged view at full size, anchored at a caller-given offset.
 */
package dbz.goku.iios7.ilauncher;

import android.graphics.Point;
import android.view.View;

public class TouchShadowBuilder extends View.DragShadowBuilder
{

    private Point touchOffset;

    public TouchShadowBuilder(View v, Point touchOffset)
    {
        super(v);
        this.touchOffset = touchOffset;
    }

    @Override
    public void onProvideShadowMetrics(Point dimensions, Point touchPoint)
    {
        dimensions.set(this.getView().getWidth(), this.getView().getHeight());
        // Example: an offset of (40, 60) puts the finger 40 px right of and 60 px below the
        // shadow's top-left corner.
        touchPoint.set(this.touchOffset.x, this.touchOffset.y);
    }
}
