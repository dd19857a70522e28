/*
 * Orders adapter items using the sort setting read from the adapter's prefs on every comparison.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import java.util.Comparator;

class SortComparator implements Comparator {
    final AppsListAdapter adapter;

    SortComparator(AppsListAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareItems(AppsListItem lhs, AppsListItem rhs) {
        int result;
        // A missing key reads as 0, so name order is the default; any other value makes every pair
        // equal, and the stable Collections.sort then keeps the existing order.
        switch (this.adapter.prefs.getInt("SHARED_PREFS_SORT_BY")) {
            case 0:
                result = lhs.getAppName().compareToIgnoreCase(rhs.getAppName());
                break;
            case 1:
                // Swapped arguments sort largest first: sizes 10 and 30 put 30 ahead.
                result = Long.compare(rhs.getSize(), lhs.getSize());
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((AppsListItem) o1, (AppsListItem) o2);
    }
}
