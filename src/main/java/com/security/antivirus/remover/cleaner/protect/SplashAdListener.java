/*
 * Drives navigation from the splash interstitial. Closing the ad, or a failed load, opens the main
 * screen. A finished load shows the ad only once the show timer has fired, and leaving the app
 * through the ad counts as a click.
 */
package com.security.antivirus.remover.cleaner.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

class SplashAdListener extends AdListener {
    final SplashScreenActivity activity;

    SplashAdListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        AdMetricsTracker.clearInterstitialLoaded(activity);
        activity.openMainActivity();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.openMainActivity();
    }

    @Override
    public void onAdLeftApplication()
    {
        AdMetricsTracker.onInterstitialClick(activity);
    }

    @Override
    public void onAdLoaded() {
        // If the timer has not fired yet, SplashShowAdRunnable shows the ad later.
        if(activity.shouldShowAd)
            activity.interstitialAd.show();
    }
}
