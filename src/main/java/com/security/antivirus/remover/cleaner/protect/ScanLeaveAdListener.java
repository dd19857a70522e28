/*
 * Banner AdListener that counts a click, seen as the ad leaving the app, in AdMetricsTracker's
 * stored marks; all other ad events keep AdListener's empty defaults.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

/**
 * Banner callbacks for the scan screen. Only clicks are counted.
 */
class ScanLeaveAdListener extends AdListener {
    final Context activity;

    ScanLeaveAdListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication()
    {
        // Adds one to the banner click count, which sendMetricsPing reports and then clears.
        AdMetricsTracker.onBannerClick(activity);
    }
}
