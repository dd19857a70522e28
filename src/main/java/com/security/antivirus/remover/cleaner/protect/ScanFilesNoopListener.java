package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

/**
 * Takes taps on the spinner and does nothing with them.
 */
class ScanFilesNoopListener implements View.OnClickListener
{
    final ScanFilesActivity activity;

    ScanFilesNoopListener(ScanFilesActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The body is empty, so a tap changes nothing. The activity field is only held.
     */
    @Override
    public void onClick(View v)
    {
    }
}
