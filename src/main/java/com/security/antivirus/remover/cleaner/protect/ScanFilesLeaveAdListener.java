package com.security.antivirus.remover.cleaner.protect;

/**
 * Banner callbacks for the file scan screen, counted as on the scan screen.
 */
class ScanFilesLeaveAdListener extends ScanLeaveAdListener {
    /**
     * This adds nothing, so banner clicks here go to the same BANNER_CLICKS count.
     */
    ScanFilesLeaveAdListener(ScanFilesActivity activity) {
        super(activity);
    }
}
