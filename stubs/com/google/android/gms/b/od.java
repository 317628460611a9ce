// Stand-in for the ad SDK's marker annotation.
package com.google.android.gms.b;

public @interface od {
}
