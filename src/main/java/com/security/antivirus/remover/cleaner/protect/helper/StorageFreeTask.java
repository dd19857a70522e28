/*
 * Asks the system, through the hidden free-storage method, to free cache space, then passes the
 * amount it was given on to the listener. Its worker thread blocks on a one-count latch until
 * RemoveCompletedObserver calls back.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

class StorageFreeTask extends AsyncTask<Long, Void, Long> {
    final PackageCacheScanner scanner;

    StorageFreeTask(PackageCacheScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    protected void onPreExecute() {
        if (scanner.listener != null)
            scanner.listener.onScanStarted();
    }

    @Override
    protected Long doInBackground(Long... params) {
        if (scanner.freeStorageMethod == null) // the platform has no hidden free-storage call, nothing is freed
            return 0L;
        final CountDownLatch counter = new CountDownLatch(1);
        // Measures the data partition, where app data and caches live.
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        //short pause before requesting the storage to be freed
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // Requests the current free bytes plus twice the passed amount: with 3,000 free blocks
            // of 4,096 bytes and 1,000 passed, that is 12,288,000 + 2,000 = 12,290,000. The long
            // casts keep the block product from overflowing int.
            scanner.freeStorageMethod.invoke(scanner.packageManager, 2*params[0] + (long)stat.getFreeBlocks() * (long)stat.getBlockSize(), new RemoveCompletedObserver(this, counter));
            // If invoke throws, no callback comes and this await is skipped by the exception.
            counter.await();

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The passed amount is returned whether or not the call succeeded.
        return params[0];

    }

    @Override
    protected void onPostExecute(Long availableSpace) {
        if (scanner.listener != null)
            scanner.listener.onCleaned(availableSpace);
        scanner.cleaning = false;
    }

}
