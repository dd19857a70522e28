/*
 * Requests size stats for every installed application and collects a result list, using a latch
 * that counts once per package. onPreExecute takes the package list and resets the scanner's
 * counters on the main thread. doInBackground requests stats for each package; the observer
 * callbacks may arrive on other threads and update the shared counters. It then waits until every
 * package is accounted for before the list goes to onScanCompleted.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class PackageScanTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final PackageCacheScanner scanner;
    int scannedCount = 0;
    private List<ApplicationInfo> packages;

    PackageScanTask(PackageCacheScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    protected void onPreExecute() {
        this.packages = scanner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        scanner.totalCacheSize = 0;
        scanner.matchedCount = 0;
        if (scanner.listener != null)
            scanner.listener.onTotalCounted(packages.size());
    }

    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... params) {
        // One count per package, released by an observer callback or by the catch below when the
        // call throws; await returns only once all are released.
        final CountDownLatch counter = new CountDownLatch(packages.size());

        ArrayList<AppsListItem> result = new ArrayList<>();

        try {
            for (ApplicationInfo p : this.packages) {
                //pause between packages, at most 100 ms
                long delay = (long) (25000f/this.packages.size());
                if (delay > 100) delay = 100;
                Thread.sleep(delay);

                // without the hidden size query the package is still checked, with zero sizes
                if (scanner.getPackageSizeInfoMethod == null) {
                    // Runs on this thread with an empty stats object and succeeded set to true, so
                    // the package is checked, counts down the latch and is listed with zero sizes.
                    new PackageStatsObserver(this, result, counter).onGetStatsCompleted(new PackageStats(p.packageName), true);
                    continue;
                }
                try {
                    scanner.getPackageSizeInfoMethod.invoke(scanner.packageManager, p.packageName,
                            new PackageStatsObserver(this, result, counter));
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // no callback comes for this package
                    counter.countDown();
                }
            }
            // If an IllegalAccessException ends the loop early, the await is skipped and the
            // partial list is returned.
            counter.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the running count of packages handled; the other figures are read from the
        // scanner when the update is delivered.
        if (scanner.listener != null)
            scanner.listener.onProgress(values[0], packages.size(), scanner.currentPackage, scanner.totalCacheSize, scanner.matchedCount);
    }

    @Override
    protected void onPostExecute(ArrayList<AppsListItem> results) {
        if (scanner.listener != null)
            scanner.listener.onScanCompleted(results, scanner.totalCacheSize, scanner.matchedCount);
        scanner.scanning = false;
    }

    //lets the stats observer publish progress
    void postProgress(int count) {
        publishProgress(count);
    }
}
