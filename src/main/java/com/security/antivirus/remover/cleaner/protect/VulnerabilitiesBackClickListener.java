/*
 * Click handler for the vulnerabilities screen's back button; it finishes the activity, which
 * returns to the screen below it on the back stack.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

/**
 * The back button of the vulnerabilities screen.
 */
class VulnerabilitiesBackClickListener implements View.OnClickListener
{
    final VulnerabilitiesActivity activity;

    VulnerabilitiesBackClickListener(VulnerabilitiesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
