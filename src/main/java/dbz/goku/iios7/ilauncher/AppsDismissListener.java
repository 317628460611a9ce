/*
 * When its dialog is dismissed, restarts shake mode on the list given at construction and then on
 * MainActivity.bottomItems, and calls onResume on MainActivity.appContext, which must be a
 * MainActivity for that cast to succeed.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

import java.util.List;

class AppsDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity.HomeFragment fragment;
    final List items;

    AppsDismissListener(MainActivity.HomeFragment fragment, List list) {
        this.fragment = fragment;
        this.items = list;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.startShakeMode(this.items);
        MainActivity.startShakeMode(MainActivity.bottomItems);
        ((MainActivity) MainActivity.appContext).onResume();
    }
}
