package com.security.antivirus.remover.cleaner.protect;

/**
 * Opens ScanFilesActivity from the floating menu's scan-files item.
 */
class OpenScanFilesListener extends OpenActivityListener
{
    /**
     * Taking MainActivity ties this item to the home screen's floating menu.
     */
    OpenScanFilesListener(MainActivity activity)
    {
        super(activity, ScanFilesActivity.class);
    }
}
