/*
 * Background task started by the splash screen. Its Boolean result reaches onLicenseChecked on the
 * UI thread, which starts the delayed ad show and the navigation timeout.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.os.AsyncTask;

class SplashLicenseTask extends AsyncTask {
    final SplashScreenActivity activity;

    SplashLicenseTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    protected Boolean checkLicense(String... urls)
    {
        return true;
    }

    protected void onLicenseChecked(Boolean valid) {
        // the license result is not checked
        activity.scheduleAdShow();
        activity.scheduleTimeout();
    }

    // N.B. boolean primitives will be autoboxed
    @Override
    protected Object doInBackground(final Object[] params) {
        // Because the AsyncTask is raw, the params array is cast to String[]; the splash screen
        // passes a single URL.
        return checkLicense((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object licensed) {
        onLicenseChecked((Boolean) licensed);
    }
}
