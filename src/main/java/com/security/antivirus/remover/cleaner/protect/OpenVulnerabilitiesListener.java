package com.security.antivirus.remover.cleaner.protect;

/**
 * Opens VulnerabilitiesActivity from the floating menu's vulnerabilities item.
 */
class OpenVulnerabilitiesListener extends OpenActivityListener
{
    /**
     * Like the other items, this marks an activity jump before VulnerabilitiesActivity opens.
     */
    OpenVulnerabilitiesListener(MainActivity activity)
    {
        super(activity, VulnerabilitiesActivity.class);
    }
}
