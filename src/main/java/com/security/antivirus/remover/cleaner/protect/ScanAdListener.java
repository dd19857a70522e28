package com.security.antivirus.remover.cleaner.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

/**
 * Interstitial callbacks for the scan screen: the results open once the ad is closed.
 */
class ScanAdListener extends AdListener {
    final ScanActivity activity;

    ScanAdListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        // A closed ad is spent, so its loaded mark is cleared before the results open.
        AdMetricsTracker.clearInterstitialLoaded(activity);
        // The results get the cache size that the scan left on the activity.
        activity.openResults(activity.cacheSize);
    }

    @Override
    public void onAdLeftApplication()
    {
        // Leaving the app through the interstitial counts as one interstitial click.
        AdMetricsTracker.onInterstitialClick(activity);
    }
}
