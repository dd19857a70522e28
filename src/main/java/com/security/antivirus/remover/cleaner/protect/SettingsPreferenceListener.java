/*
 * Preference-change listener that holds the settings screen. SettingsActivity registers one on the
 * default shared preferences in onCreate.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.SharedPreferences;

class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsActivity settingsActivity;

    SettingsPreferenceListener(SettingsActivity settingsActivity)
    {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {

    }
}
