/*
 * Stores app state in one private SharedPreferences file: a status string, first-run flag, last
 * scan time, notification timestamp, rated flag, virus database version string and a set of
 * recorded vulnerability titles. Instance methods work through one shared object made on the first
 * getInstance call, which keeps that first Context; static methods take a Context on each call.
 * Every write uses commit, so it finishes before the method returns. Timing checks subtract stored
 * millisecond stamps from System.currentTimeMillis and divide by 1000 to compare in seconds.
 */
package com.security.antivirus.remover.cleaner.protect.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AppPrefs {

    /**
     * Created once; later getInstance calls return it and ignore the context they pass.
     */
    private static AppPrefs instance;
    private static final String PREFS_NAME = "antivirus.preferences";
    private static final String SHARED_PREFS_STATUS = "SHARED_PREFS_STATUS";
    private static final String SHARED_PREFS_FIRST_TIME_RUN = "SHARED_PREFS_FIRST_TIME_RUN";
    private static final String SHARED_PREFS_SCAN_TIME = "SHARED_PREFS_SCAN_TIME";
    private static final String SHARED_PREFS_VIRUSDB_VERSION = "SHARED_PREFS_VIRUSDB_VERSION";
    private static final String SHARED_PREFS_NOTIFICATION_TIME = "SHARED_PREFS_NOTIFICATION_TIME";
    private static final String SHARED_PREFS_VULNERABILITIES = "SHARED_PREFS_VULNERABILITIES";
    private static final String SHARED_PREFS_RATED_APP = "SHARED_PREFS_RATED_APP";
    // Seconds after the last scan before it counts as stale
    private static final float STALE_SCAN_PERIOD = 345600.0F;
    private Context context;

    private AppPrefs() {
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs();
            instance.context = context;
        }
        return instance;
    }

    public void setStatus(String status) {
        setString(SHARED_PREFS_STATUS, status);
    }

    public String getStatus() {
        return getString(SHARED_PREFS_STATUS);
    }

    public void setFirstTimeRun(boolean isFirstTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SHARED_PREFS_FIRST_TIME_RUN, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeRun() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a new install counts as a first run until setFirstTimeRun(false) is
        // stored.
        return settings.getBoolean(SHARED_PREFS_FIRST_TIME_RUN, true);
    }

    public void setScanTime(long scanTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(SHARED_PREFS_SCAN_TIME, scanTime);
        editor.commit();
    }

    public long getScanTime() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no scan has been recorded.
        return settings.getLong(SHARED_PREFS_SCAN_TIME, 0);
    }

    public int getInt(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, which SortComparator treats as name order.
        return settings.getInt(key, 0);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key returns the empty string rather than null.
        return settings.getString(key, "");
    }

    public boolean isScanStale() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaulting to the current time makes a never-scanned install not stale, with zero
        // elapsed; a scan five days ago gives 432000 seconds, which is stale.
        long lastScanTime = settings.getLong(SHARED_PREFS_SCAN_TIME, System.currentTimeMillis());
        long current = System.currentTimeMillis();
        // Elapsed seconds; 345600 seconds is four days.
        float elapsedSeconds = (current - lastScanTime) / 1000F;
        return (elapsedSeconds > STALE_SCAN_PERIOD);
    }

    public static void setVirusDbVersion(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFS_VIRUSDB_VERSION, version);
        editor.commit();
    }
    /**
     * The period and the time since the last notification are both in seconds. The
     * first call only records the current time and returns false; later calls return true at most
     * once per period, because a due result also resets the timestamp.
     */
    public static boolean isNotificationDue(float periodSeconds, Context context) {
        boolean isDue = false;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastTime = settings.getLong(SHARED_PREFS_NOTIFICATION_TIME, 0);
        // A stored 0 means no notification time was ever saved.
        if (lastTime == 0)
            saveNotificationTime(context);
        else {
            long current = System.currentTimeMillis();
            // With a period of 86400 and a stamp 90000 seconds old, 90000 > 86400, so the call is
            // due and the stamp resets to now.
            float elapsedSeconds = (current - lastTime) / 1000F;
            if (elapsedSeconds > periodSeconds) {
                saveNotificationTime(context);
                isDue = true;
            }
        }
        return isDue;
    }

    public static String getVirusDbVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This fixed string is returned whenever no version has been stored.
        return settings.getString(SHARED_PREFS_VIRUSDB_VERSION, "923sk22qb346");
    }

    public static void addVulnerability(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Android does not allow changes to the set returned by getStringSet, so a new HashSet is
        // filled and stored instead; adding a title already present leaves the set unchanged.
        Set<String> vulns = new HashSet<>(settings.getStringSet(SHARED_PREFS_VULNERABILITIES, new HashSet<String>()));
        vulns.add(title);
        editor.putStringSet(SHARED_PREFS_VULNERABILITIES, vulns);
        Log.d("PREFS", "Saved vulnerability: " + vulns);
        editor.commit();
    }

    public static Boolean isRatedApp(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SHARED_PREFS_RATED_APP, false);
    }

    public static void setRatedApp(Context context, Boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SHARED_PREFS_RATED_APP, flag);
        editor.commit();
    }

    /**
     * Returns true when the title was recorded by addVulnerability; returns false if nothing has
     * ever been stored.
     */
    public static boolean isVulnerabilityFixed(Context context, String title) {
        boolean isFixed = false;
        Set<String> vulns = getVulnerabilities(context);
        // The set is null when nothing was ever stored, because the default passed here is null.
        if (vulns != null) {
            if (vulns.contains(title)) {
                isFixed = true;
                Log.d("PREFS", "Vulnerability fixed: " + title);
            }
        }
        return isFixed;
    }

    private static void saveNotificationTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(SHARED_PREFS_NOTIFICATION_TIME, System.currentTimeMillis());
        editor.commit();
    }

    private static Set<String> getVulnerabilities(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getStringSet(SHARED_PREFS_VULNERABILITIES, null);
    }

    /**
     * Returns the stored value, true if the key was never set, and then stores false, so the first
     * call gives true and every later call gives false.
     */
    public Boolean consumeFlag(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Boolean result = settings.getBoolean(key, true);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, false);
        editor.commit();
        return result;
    }
}
