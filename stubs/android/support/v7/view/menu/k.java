// Stand-in that hands on to appcompat's MenuBuilder.
package android.support.v7.view.menu;

import android.content.Context;

public class k extends MenuBuilder {

    public k(Context context) {
        super(context);
    }

    public void c(boolean override) {
        setOverrideVisibleItems(override);
    }
}
