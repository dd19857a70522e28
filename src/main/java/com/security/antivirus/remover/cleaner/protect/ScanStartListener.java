package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

/**
 * A tap on the meter starts a scan, unless one is running.
 */
class ScanStartListener implements View.OnClickListener
{
    final ScanActivity activity;

    ScanStartListener(ScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A tap while scanning is true is dropped, so a scan in progress starts no second one.
        if (!activity.scanning) {
            activity.startScan();
        }
    }
}
