/*
 * Singleton behind the package cache scan and cache cleaning. It looks up two hidden
 * PackageManager methods by reflection once, at construction. PackageScanTask uses the size query
 * and StorageFreeTask the free-storage call; both read and write the counters, flags and listener
 * kept here. A failed lookup leaves its field null, which the tasks check.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class PackageCacheScanner {

    private static PackageCacheScanner instance;
    /**
     * Static and replaced on every getInstance call; the stats observer uses it for blacklist
     * lookups.
     */
    static Context appContext = null;
    PackageManager packageManager;
    CleanerListener listener = null;
    Method getPackageSizeInfoMethod;
    Method freeStorageMethod;
    boolean scanning = false;
    boolean cleaning = false;
    String currentPackage = "";
    long totalCacheSize = 0;
    int matchedCount = 0;
    private AsyncTask scanTask = null;
    private AsyncTask cleanTask = null;

    private PackageCacheScanner(PackageManager packageManager) {
        this.packageManager = packageManager;
        this.totalCacheSize = 0;
        this.matchedCount = 0;

        try {
            // getMethod finds only public methods of the runtime class; if this lookup throws, the
            // second one is never tried, so freeStorageMethod stays null too.
            this.getPackageSizeInfoMethod = this.packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            this.freeStorageMethod = this.packageManager.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static PackageCacheScanner getInstance(PackageManager packageManager, Context context) {
        appContext = context;

        if (instance == null) {
            // The PackageManager from the first call is kept, and later calls only swap the
            // context.
            instance = new PackageCacheScanner(packageManager);
        }

        return instance;
    }

    boolean isSystemApp(PackageInfo pInfo) {
        // A package counts as system only if it has FLAG_SYSTEM and its APK is not under
        // /data/app/, so an updated system app installed there counts as non-system.
        return ((!pInfo.applicationInfo.sourceDir.startsWith("/data/app/")) &&
                ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
    }

    public void startScan() {
        this.scanning = true;
        scanTask = new PackageScanTask(this).execute();
    }

    public void startClean(long availableSpace) {
        cleaning = true;
        cleanTask = new StorageFreeTask(this).execute(availableSpace);
    }

    public void setListener(CleanerListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared first, so a task that finishes after stop reports to no one.
     */
    public void stop() {
        listener = null;
        if (scanTask != null)
            scanTask.cancel(true);
        if (cleanTask != null)
            cleanTask.cancel(true);
    }
}
