/*
 * Sorts AppEntry objects by label with the default locale's Collator, so ordering follows locale
 * rules rather than raw character codes.
 */
package dbz.goku.iios7.ilauncher;

import dbz.goku.iios7.ilauncher.util.AppEntry;

import java.text.Collator;
import java.util.Comparator;

final class AppNameComparator implements Comparator {
    private final Collator collator;

    AppNameComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments must be AppEntry; anything else throws ClassCastException.
        return compareApps((AppEntry) object1, (AppEntry) object2);
    }

    public int compareApps(AppEntry object1, AppEntry object2) {
        return collator.compare(object1.getLabel(), object2.getLabel());
    }
}
