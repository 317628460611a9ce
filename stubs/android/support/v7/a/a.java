// Stand-in for the delegate's action bar, handing on to appcompat's ActionBar.
package android.support.v7.a;

import android.content.Context;
import android.support.v7.app.ActionBar;

public abstract class a extends ActionBar {

    public Context c() {
        return getThemedContext();
    }
}
