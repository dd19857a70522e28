/*
 * Callbacks from PackageCacheScanner's tasks, delivered on the main thread; onScanStarted comes
 * from the clean task, the others from the scan or clean in turn.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;

import java.util.ArrayList;

public interface CleanerListener {
    public void onScanStarted();

    public void onTotalCounted(int total);

    public void onProgress(int current, int total, String currentPkg, long accruedTotalCacheSize, int matchCnt);

    public void onScanCompleted(ArrayList<AppsListItem> results, long accruedTotalCacheSize, int matchCnt);

    public void onCleaned(long availableStorage);
}
