/*
 * Fires after the splash wait. It records that the ad may now be shown, and shows the interstitial
 * at once if it has already loaded.
 */
package com.security.antivirus.remover.cleaner.protect;

class SplashShowAdRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashShowAdRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.shouldShowAd = true;
        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }
}
