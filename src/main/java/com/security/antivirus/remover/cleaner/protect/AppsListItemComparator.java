/*
 * Orders scan-result app items alphabetically by package name, ignoring case. The raw Comparator's
 * compare casts both arguments to AppsListItem before comparing.
 */
package com.security.antivirus.remover.cleaner.protect;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;

import java.util.Comparator;

class AppsListItemComparator implements Comparator
{
    final ScanResultsActivity activity;

    AppsListItemComparator(ScanResultsActivity activity)
    {
        this.activity = activity;
    }

    public int compareByName(AppsListItem a, AppsListItem b)
    {
        return a.getPackageName().compareToIgnoreCase(b.getPackageName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not an AppsListItem throws ClassCastException here.
        return compareByName((AppsListItem) o1, (AppsListItem) o2);
    }
}
