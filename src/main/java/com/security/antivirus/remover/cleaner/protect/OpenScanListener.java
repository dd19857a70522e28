package com.security.antivirus.remover.cleaner.protect;

/**
 * Opens ScanActivity from the check-device button.
 */
class OpenScanListener extends OpenActivityListener
{
    /**
     * Taking MainActivity ties this listener to the home screen's check-device button.
     */
    OpenScanListener(MainActivity activity)
    {
        super(activity, ScanActivity.class);
    }
}
