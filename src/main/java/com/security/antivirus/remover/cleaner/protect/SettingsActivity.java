/*
 * Shows the notification settings from R.xml.preferences and keeps each preference's summary
 * matching its stored value. onCreate fills both summaries once. Between onResume and onPause the
 * activity is itself registered as a shared-preference listener, so later changes refresh the
 * summaries. It also sends an Analytics screen view and reports creation, resume and the last
 * interaction time to AdMetricsTracker.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Sends one Analytics screen view. It is labelled "First Time SettingsActivity screen" when
     * AppPrefs.consumeFlag reports a first visit, and "SettingsActivity screen" otherwise.
     */
    private void trackScreen()
    {
        AppPrefs prefs = AppPrefs.getInstance(this);

        String screenName = SettingsActivity.class.getSimpleName();
        boolean isFirstExecution = prefs.consumeFlag(screenName);

        // GA Version
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(
                getResources().getString(R.string.analytics_tracking_id));

        String value;
        if (isFirstExecution)
        {
            value = "First Time " + screenName + " screen";
        } else
        {
            value = screenName + " screen";
        }
        t.setScreenName(value);
        t.send(new HitBuilders.AppViewBuilder().build());

    }
	
	/**
	 * Wall-clock milliseconds of the latest user interaction, set in onUserInteraction. It stays 0
	 * if the user never interacts before onPause reports it.
	 */
	long lastInteractionTime = 0L;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

        AdMetricsTracker.onActivityCreate(this);

        trackScreen();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registers a separate SettingsPreferenceListener; the summary updates come from the
		// activity's own listener, added in onResume.
		preferences.registerOnSharedPreferenceChangeListener(new SettingsPreferenceListener(this));

        String prefKey = "pref_notification";
        Preference checkPreference = findPreference(prefKey);

        // A missing value defaults to true, so the summary reads as enabled until the box is
        // turned off. onSharedPreferenceChanged uses the same default.
        if(preferences.getBoolean(prefKey, true))
        {
            checkPreference.setSummary(getString(R.string.pref_notif_summ_enabled));
        }
        else
		{
            checkPreference.setSummary(getString(R.string.pref_notif_summ_disabled));
		}

        prefKey = "pref_notificationInterval";
	    Preference listPreference = findPreference(prefKey);

	    // An interval that was never set gives an empty summary.
	    String selectedValue = preferences.getString(prefKey, "");

	    listPreference.setSummary(selectedValue);

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
        AdMetricsTracker.sendMetricsPing(this, lastInteractionTime);
		// Paired with the registration in onResume, so no summary updates arrive while the screen
		// is paused.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        AdMetricsTracker.disableActivityJump(this);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		String prefKey = "pref_notification";
		// Only the two notification keys are handled, and any other key is ignored. The summary
		// logic mirrors onCreate, so both places must change together.
		if(key.equals(prefKey))
		{
			Preference checkPreference = findPreference(key);
			
			if(sharedPreferences.getBoolean(key, true))
			{
				checkPreference.setSummary(getString(R.string.pref_notif_summ_enabled));
			}
			else
			{
				checkPreference.setSummary(getString(R.string.pref_notif_summ_disabled));
			}
		}
		else {
		    prefKey = "pref_notificationInterval";
            if(key.equals(prefKey))
            {
                Preference listPreference = findPreference(key);
                String selectedValue = sharedPreferences.getString(key, "");
                listPreference.setSummary(selectedValue);
            }
        }
	}

    @Override
    public void onUserInteraction()
    {
        // Recorded before the superclass call on each touch, key or trackball event.
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }
}
