/*
 * Holds one app's package name, label, install time, size (shown by the adapter as a file size),
 * version, system flag and threat flag, plus an optional icon. Items can cross component
 * boundaries as Parcelables: writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order. The icon is not written, so an item rebuilt from
 * a Parcel has no icon until setIcon is called.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppsListItem implements Parcelable {
    private long installTime;
    private long size;
    private String packageName;
    private String appName;
    private String version;
    private Drawable icon;
    private boolean isSystemApp;
    private boolean isThreat;

    public AppsListItem(String _packageName, String _name, long _installTime, long _size, String _version, boolean isSystemApp, boolean isVirus) {
        this.installTime = _installTime;
        this.size = _size;
        this.packageName = _packageName;
        this.appName = _name;
        this.version = _version;
        this.icon = null;
        this.isSystemApp = isSystemApp;
        this.isThreat = isVirus;
    }

    /**
     * Reads must match writeToParcel exactly: two longs, three strings, then two bytes; a change
     * to one side needs the same change on the other.
     */
    public AppsListItem(Parcel in) {
        this.installTime = in.readLong();
        this.size = in.readLong();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.version = in.readString();
        // Booleans travel as one byte, 1 or 0; any nonzero byte reads back as true.
        this.isSystemApp = in.readByte() != 0;
        this.isThreat = in.readByte() != 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.installTime);
        dest.writeLong(this.size);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeString(this.version);
        dest.writeByte((byte) (this.isSystemApp ? 1 : 0));
        dest.writeByte((byte) (this.isThreat ? 1 : 0));
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isThreat() {
        return isThreat;
    }

    /**
     * Android finds this creator through the field named CREATOR when unparcelling an item.
     */
    public static final Parcelable.Creator<AppsListItem> CREATOR = new AppsListItemCreator();
}
