package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;
import android.os.AsyncTask;

import com.security.antivirus.remover.cleaner.protect.helper.ProgressListener;

/**
 * Checks the update server off the main thread and reports the downloaded byte count (0 when the
 * database is current, -1 on a failed check or download) to the listener.
 */
public class UpdateChecker extends AsyncTask<Void, Void, Long> {
    private final BlacklistDownloader downloader;
    private final ProgressListener listener;

    public UpdateChecker(Context context, ProgressListener listener) {
        this.downloader = new BlacklistDownloader(context);
        this.listener = listener;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Runs on the background thread, so the update check does not block the main thread.
        return downloader.checkForUpdate();
    }

    @Override
    protected void onPostExecute(Long totalBytes) {
        // Runs on the main thread, so the listener may touch views. The Long is widened to the
        // float parameter.
        listener.onProgress(totalBytes);
    }
}
