/*
 * Scans external storage from its root for blacklisted file names, started by FileScanner. Its
 * counters live in the scanner's shared ScanProgress, which the walker updates on the worker
 * thread and publishes through postProgress. Listener calls run on the main thread, and the
 * scanning flag is cleared when the result is delivered.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class FileScanTask extends AsyncTask<String, ScanProgress, FileScanResult> {
    final FileScanner scanner;
    private FileDirectoryWalker walker = null;

    FileScanTask(FileScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    protected void onPreExecute() {
        if (scanner.listener != null)
            scanner.listener.onScanStarted();
    }

    @Override
    protected void onProgressUpdate(ScanProgress... values) {
        if (scanner.listener != null)
            scanner.listener.onScanProgress(values[0]);
        
    }

    @Override
    protected FileScanResult doInBackground(String... params) {
        // Reset here because the same ScanProgress object is reused for every scan.
        scanner.progress.fileCount=0;
        scanner.progress.matchCount=0;
        boolean result = false;
        String msg = "Scan error";
        List<File> forbiddenFileList = null;

        // Without mounted storage the result carries a null file list and a zero count.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                walker = new FileDirectoryWalker(this);
                forbiddenFileList = walker.walkDirectory(Environment.getExternalStorageDirectory());
                result = true;
                msg = "ok";
            } catch (Exception e) {
            }
        } else
            msg = "External storage not available";
        // If the walk throws, result stays false, the list stays null and the message stays "Scan
        // error".
        return new FileScanResult(result, msg, forbiddenFileList, scanner.progress.fileCount);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * AsyncTask skips this method after a cancel and calls onCancelled instead.
     */
    @Override
    protected void onPostExecute(FileScanResult res) {
       if (scanner.listener != null)
            scanner.listener.onScanResult(res);
        scanner.scanning = false;
    }

    //lets the directory walker publish progress
    void postProgress(ScanProgress progress) {
        // Publishes the shared object itself, so the listener reads its values as they are when
        // the main thread runs, which may be later values.
        publishProgress(progress);
    }
}
