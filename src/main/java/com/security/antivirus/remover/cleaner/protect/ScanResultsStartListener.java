package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

/**
 * The clean-cache link: frees the cache unless a clean is running.
 */
class ScanResultsStartListener implements View.OnClickListener
{
    final ScanResultsActivity activity;

    ScanResultsStartListener(ScanResultsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Taps are ignored while cleaning is true, so no second clean starts over a running one.
        if (!activity.cleaning) {
            activity.scanner.startClean(activity.cacheSize);
        }
    }
}
