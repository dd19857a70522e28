/*
 * Takes the size stats for one package and adds them to the scan. It adds the cache size to the
 * running total, checks the package against the app blacklist, publishes progress and, on success,
 * appends an AppsListItem to the shared results. Each callback ends by counting down the latch
 * that PackageScanTask waits on.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistAppChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final PackageScanTask task;
    final ArrayList results;
    final CountDownLatch latch;

    PackageStatsObserver(PackageScanTask task, ArrayList results, CountDownLatch latch) {
        this.task = task;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        // Locking the results list makes callbacks that may run at once take turns, so the shared
        // counters and list change one package at a time.
        synchronized (results) {
            task.scanner.currentPackage = packageStats.packageName;
            task.scanner.totalCacheSize += packageStats.cacheSize;
            boolean isBlackListed = BlacklistAppChecker.isBlacklistedApp(PackageCacheScanner.appContext, task.scanner.currentPackage);
            if (isBlackListed)
                task.scanner.matchedCount++;
            // The pre-increment makes the first package report 1 and the last packages.size().
            task.postProgress(++task.scannedCount);

            //find out if it's a system app and version name
            boolean isSystem = false;
            String version = "";
            try {
                // If the package is gone since it was listed, it is treated as non-system with an
                // empty version.
                PackageInfo pi = task.scanner.packageManager.getPackageInfo(packageStats.packageName, PackageManager.GET_META_DATA);
                isSystem = task.scanner.isSystemApp(pi);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            // A failed stats call still counts toward the total and the blacklist count but adds
            // no list item.
            if (succeeded) {
                try {
                    ApplicationInfo ai = task.scanner.packageManager.getApplicationInfo(packageStats.packageName, PackageManager.GET_META_DATA);

                    // Cache plus code plus data; 2 MB, 10 MB and 5 MB give 17 MB.
                    long totalSize = packageStats.cacheSize + packageStats.codeSize + packageStats.dataSize;
                    results.add(new AppsListItem(
                            packageStats.packageName,
                            task.scanner.packageManager.getApplicationLabel(ai).toString(),
                            packageStats.cacheSize,
                            totalSize,
                            version,
                            isSystem,
                            isBlackListed ));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Counted down last, after the results lock is released, so the waiting task sees this
        // package's work finished.
        synchronized (latch) {
            latch.countDown();
        }
    }
}
