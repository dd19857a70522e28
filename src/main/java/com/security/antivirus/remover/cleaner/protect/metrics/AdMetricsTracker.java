package com.security.antivirus.remover.cleaner.protect.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.R;

import java.util.Map;

/**
 * Keeps the ad marks of every screen in one private preferences file and reports them in one
 * analytics hit when the user leaves the app; a pause caused by a jump to another screen of the
 * app reports nothing.
 */
public class AdMetricsTracker {

    private static final String PREFS_NAME = "ad.metrics";
    private static final String INTERSTITIAL_LOADED = "INTERSTITIAL_LOADED";
    private static final String INTERSTITIAL_SHOWN_TIME = "INTERSTITIAL_SHOWN_TIME";
    private static final String INTERSTITIAL_CLICKS = "INTERSTITIAL_CLICKS";
    private static final String BANNER_CLICKS = "BANNER_CLICKS";
    private static final String ACTIVITY_JUMP = "ACTIVITY_JUMP";
    private static final String APP_START_TIME = "APP_START_TIME";
    private static final String ACTIVITY_CREATE_TIME = "ACTIVITY_CREATE_TIME";

    /**
     * One private file serves every screen, so marks set on one screen go out from another
     * screen's onPause.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void count(Context context, String key) {
        SharedPreferences settings = prefs(context);
        // A missing key starts at 0, so the first click stores 1. commit writes before returning,
        // so a later ping sees the new count.
        settings.edit().putInt(key, settings.getInt(key, 0) + 1).commit();
    }

    public static void markInterstitialLoaded(Context context) {
        prefs(context).edit().putBoolean(INTERSTITIAL_LOADED, true).commit();
    }

    public static void clearInterstitialLoaded(Context context) {
        prefs(context).edit().putBoolean(INTERSTITIAL_LOADED, false).commit();
    }

    public static void saveInterstitialShownTime(long time, Context context) {
        prefs(context).edit().putLong(INTERSTITIAL_SHOWN_TIME, time).commit();
    }

    public static void onInterstitialClick(Context context) {
        count(context, INTERSTITIAL_CLICKS);
    }

    public static void onBannerClick(Context context) {
        count(context, BANNER_CLICKS);
    }

    /**
     * Set before starting another screen of the app, so the coming onPause is not taken for the
     * user leaving the app.
     */
    public static void setActivityJump(boolean jump, Context context) {
        prefs(context).edit().putBoolean(ACTIVITY_JUMP, jump).commit();
    }

    public static void enableActivityJump(Context context) {
        setActivityJump(true, context);
    }

    public static void disableActivityJump(Context context) {
        setActivityJump(false, context);
    }

    /**
     * Wall-clock milliseconds, sent as is with the next hit.
     */
    public static void onAppStart(Context context) {
        prefs(context).edit().putLong(APP_START_TIME, System.currentTimeMillis()).commit();
    }

    public static void onActivityCreate(Context context) {
        prefs(context).edit().putLong(ACTIVITY_CREATE_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * Called from onPause. Unless the pause is a jump to another screen of the app, sends every
     * mark held and the last interaction time in one hit, then clears the click counts.
     */
    public static void sendMetricsPing(Context context, long lastInteraction) {
        SharedPreferences settings = prefs(context);
        // A jump returns before anything is sent or cleared. This method leaves the flag as it is,
        // and HomeTest expects the next resume and pause to send one hit.
        if (settings.getBoolean(ACTIVITY_JUMP, false)) {
            return;
        }
        HitBuilders.AppViewBuilder hit = new HitBuilders.AppViewBuilder();
        // Every stored key goes out as text, whatever its type: flags, times and counts alike.
        for (Map.Entry<String, ?> mark : settings.getAll().entrySet()) {
            hit.set(mark.getKey(), String.valueOf(mark.getValue()));
        }
        // Added after the loop, so it replaces any stored key of the same name.
        hit.set("LAST_INTERACTION_TIME", Long.toString(lastInteraction));

        // A new tracker is made for each ping from the tracking id in resources.
        Tracker t = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.analytics_tracking_id));
        // HomeTest counts hits by this screen name.
        t.setScreenName("Ad metrics");
        t.send(hit.build());

        // Only the click counts restart. The loaded mark, the times and the jump flag carry over
        // into the next hit.
        settings.edit().remove(INTERSTITIAL_CLICKS).remove(BANNER_CLICKS).commit();
    }
}
