// Stand-in for the delegate's owner callback, handing on to appcompat's AppCompatCallback.
package android.support.v7.a;

import android.support.v7.app.AppCompatCallback;

public interface n extends AppCompatCallback {
}
