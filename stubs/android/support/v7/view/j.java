// Stand-in that hands on to appcompat's WindowCallbackWrapper.
package android.support.v7.view;

import android.view.Window;

public class j extends WindowCallbackWrapper {

    public j(Window.Callback wrapped) {
        super(wrapped);
    }
}
