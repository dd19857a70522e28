/*
 * Rebuilds items from a Parcel through the Parcel constructor and makes typed arrays, with
 * newArray passing straight to createArray.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class AppsListItemCreator implements Parcelable.Creator<AppsListItem> {
    @Override
    public AppsListItem createFromParcel(Parcel source) {
        return new AppsListItem(source);
    }

    public AppsListItem[] createArray(int size) {
        return new AppsListItem[size];
    }

    @Override
    public AppsListItem[] newArray(int i) {
        return createArray(i);
    }
}
