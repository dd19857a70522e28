/*
 * Reports the main screen's interstitial ad events to AdMetricsTracker. Closing the ad clears the
 * loaded mark, and leaving the app through the ad is counted as an interstitial click.
 */
package com.security.antivirus.remover.cleaner.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

class MainActivityAdListener extends AdListener {
    final MainActivity mainActivity;

    MainActivityAdListener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClosed()
    {
        AdMetricsTracker.clearInterstitialLoaded(mainActivity);
    }

    @Override
    public void onAdLoaded()
    {
    }

    @Override
    public void onAdLeftApplication()
    {
        AdMetricsTracker.onInterstitialClick(mainActivity);
    }
}
