/*
 * Click handler for a back control. It records the coming activity switch with AdMetricsTracker,
 * then acts like the system Back key on the held activity.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.view.View;

import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

class ScanResultsBackListener implements View.OnClickListener
{
    final Activity activity;

    ScanResultsBackListener(final Activity activity)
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
