/*
 * Starts an UpdateChecker on a click and, when its result comes back on the main thread, rewrites
 * the database line with the version held in AppPrefs. One instance is both the click target and
 * the checker's ProgressListener, so it serves both ends of the update.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

import com.security.antivirus.remover.cleaner.protect.database.UpdateChecker;
import com.security.antivirus.remover.cleaner.protect.helper.ProgressListener;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

/**
 * Starts a virus database update; when it reports back, the database line shows the stored version.
 */
class DbUpdateClickListener implements View.OnClickListener, ProgressListener
{
    final MainActivity activity;

    DbUpdateClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A new task is made on every click, since an AsyncTask can run only once; it is kept on
        // the activity so it can be reached there.
        activity.updateChecker = new UpdateChecker(activity, this);
        activity.updateChecker.execute();
    }

    @Override
    public void onProgress(float dbProgress)
    {
        // dbProgress is not read: the line shows the stored version whatever the byte count,
        // including 0 or -1.
        String text = activity.getResources().getString(R.string.virus_database) + " " + AppPrefs.getVirusDbVersion(activity);
        activity.virusDbText.setText(text);
    }
}
