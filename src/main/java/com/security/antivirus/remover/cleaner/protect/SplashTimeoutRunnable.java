/*
 * Fires at the splash timeout and opens the main screen only when no interstitial has loaded. A
 * loaded ad navigates through its close callback instead.
 */
package com.security.antivirus.remover.cleaner.protect;

class SplashTimeoutRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashTimeoutRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(!activity.interstitialAd.isLoaded()) // the ad did not load in time
            activity.openMainActivity();
    }
}
