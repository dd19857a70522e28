/*
 * Callbacks from FileScanTask on the main thread: start, repeated progress, then one result.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

public interface FileScanListener {
    public void onScanStarted();
    public void onScanResult(FileScanResult result);
    public void onScanProgress(ScanProgress progress);
}
