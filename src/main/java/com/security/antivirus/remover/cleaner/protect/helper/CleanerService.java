/*
 * Unbound service that runs one scan-then-clean cycle. onCreate makes it the listener on the
 * shared scanner, and each start command begins a package scan. Scan completion starts a clean,
 * and the clean result is shown as a toast before the service stops itself five seconds later. The
 * start and progress callbacks do nothing.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.security.antivirus.remover.cleaner.protect.R;
import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CleanerListener {

    private PackageCacheScanner scanner;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The scanner is a singleton, so setting this listener replaces any listener set earlier
        // on it.
        scanner = PackageCacheScanner.getInstance(this.getPackageManager(), this.getApplicationContext());
        scanner.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scanner.startScan();
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // calls onStartCommand again, which rescans.
        return START_STICKY;
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onTotalCounted(int total) {

    }

    @Override
    public void onProgress(int current, int total, String currentPkg, long accruedTotalCacheSize, int matchCnt) {

    }

    @Override
    public void onScanCompleted(ArrayList<AppsListItem> results, long totalSize, int matchCnt) {
        // Adds up getInstallTime over every result and passes the sum to startClean, which returns
        // that same value through onCleaned.
        long availableSpace = 0;
        for (AppsListItem a : results)
            availableSpace += a.getInstallTime();
        scanner.startClean(availableSpace);
    }

    @Override
    public void onCleaned(long availableStorage) {
        String msg = getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, availableStorage) + ")";
        Log.d("CleanerService", msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        //kill this service, we're finished
        Handler h = new Handler();
        // The delay leaves the toast on screen; the Handler uses the looper of the main thread,
        // where this callback runs.
        h.postDelayed(new StopServiceRunnable(this), 5000);
    }
}
