// Stand-in that hands on to appcompat's TintTypedArray.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class bz {

    private final TintTypedArray array;

    private bz(TintTypedArray array) {
        this.array = array;
    }

    public static bz a(Context context, AttributeSet set, int[] attrs) {
        return new bz(TintTypedArray.obtainStyledAttributes(context, set, attrs));
    }

    public Drawable b(int index) {
        return array.getDrawableIfKnown(index);
    }

    public void a() {
        array.recycle();
    }
}
