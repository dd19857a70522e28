/*
 * Process-wide singleton that starts and stops the file scan. It holds the state that the task and
 * walker read: the listener, the shared progress, a scanning flag and a static context used for
 * blacklist lookups. Each getInstance call replaces that context.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.Context;
import android.os.AsyncTask;

public class FileScanner {

    private static FileScanner instance;
    static Context appContext = null;
    boolean scanning = false;
    ScanProgress progress = new ScanProgress("", 0, 0);
    FileScanListener listener = null;
    private AsyncTask scanTask = null;


    private FileScanner() {
    }

    public static FileScanner getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new FileScanner();
        }

        return instance;
    }

    public void startScan() {
        this.scanning = true;
        // Each call starts a new task even if one is running, and only the newest one is kept for
        // stop.
        scanTask = new FileScanTask(this).execute(new String[]{null, null});
    }

    public void setListener(FileScanListener listener) {
        this.listener = listener;
    }

    public void stop() {
        listener = null;
        if (scanTask != null)
            scanTask.cancel(true);
    }
}
