package com.security.antivirus.remover.cleaner.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

/**
 * Interstitial callbacks for the file scan screen: the results show once the ad is closed.
 */
class ScanFilesAdListener extends AdListener {
    final ScanFilesActivity activity;

    ScanFilesAdListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        // The loaded mark is cleared as on the scan screen, then the results show on this same
        // screen.
        AdMetricsTracker.clearInterstitialLoaded(activity);
        activity.showResults();
    }
}
