// Stand-in that hands on to appcompat's SupportMenuInflater.
package android.support.v7.view;

import android.content.Context;

public class g extends SupportMenuInflater {

    public g(Context context) {
        super(context);
    }
}
