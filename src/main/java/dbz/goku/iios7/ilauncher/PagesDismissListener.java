/*
 * On dismissal of its dialog, restarts shake mode first on the stored list and then on
 * MainActivity.bottomItems, and calls onResume on MainActivity.appContext cast to MainActivity.
 */
package dbz.goku.iios7.ilauncher;

import android.content.DialogInterface;

import java.util.List;

class PagesDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity.HomeFragment fragment;
    final List items;

    PagesDismissListener(MainActivity.HomeFragment fragment, List list) {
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
