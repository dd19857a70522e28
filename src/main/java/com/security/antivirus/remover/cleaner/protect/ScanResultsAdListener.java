/*
 * Records a banner click with AdMetricsTracker whenever the scan results screen's ad takes the
 * user out of the app.
 */
package com.security.antivirus.remover.cleaner.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

class ScanResultsAdListener extends AdListener {
    final ScanResultsActivity activity;

    ScanResultsAdListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication()
    {
        AdMetricsTracker.onBannerClick(activity);
    }
}
