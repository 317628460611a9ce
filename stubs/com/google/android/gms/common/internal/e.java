// Stand-in for the SDK's argument check: a null reference throws with the given message.
package com.google.android.gms.common.internal;

public class e {

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
