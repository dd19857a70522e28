package com.security.antivirus.remover.cleaner.protect;

/**
 * Opens VulnerabilitiesActivity from the results screen's vulnerability panel.
 */
class ScanResultsVulnerabilitiesListener extends OpenActivityListener
{
    /**
     * This also marks the jump, so moving from the results to this screen sends no metrics hit.
     */
    ScanResultsVulnerabilitiesListener(ScanResultsActivity activity)
    {
        super(activity, VulnerabilitiesActivity.class);
    }
}
