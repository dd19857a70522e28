package com.security.antivirus.remover.cleaner.protect;

/**
 * The file scan screen's back button, which leaves as the results screen's back button does.
 */
class ScanFilesHomeListener extends ScanResultsBackListener
{
    /**
     * All behaviour comes from ScanResultsBackListener. FileScanTest checks that this back button
     * finishes the screen.
     */
    ScanFilesHomeListener(final ScanFilesActivity activity)
    {
        super(activity);
    }
}
