package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

/**
 * The jump flag is set before leaving, as on the results screen's back button.
 */
class ScanFilesHomeListener implements View.OnClickListener
{
    final ScanFilesActivity activity;

    ScanFilesHomeListener(final ScanFilesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AdMetricsTracker.setActivityJump(true, activity);
        activity.onBackPressed();
    }
}
