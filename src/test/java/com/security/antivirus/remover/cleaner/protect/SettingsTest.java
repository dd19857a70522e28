/*
 * Checks the settings screen's summaries and the scan reminder that MainActivity's scheduled alarm
 * leads to. The prefs package is listed under instrumentedPackages so Robolectric instruments its
 * classes as well, while the reminder tests move time with ShadowSystemClock. reminders() runs the
 * reminder service once and returns how many notifications are posted in total, so counts grow
 * across calls within a test.
 */
package com.security.antivirus.remover.cleaner.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.security.antivirus.remover.cleaner.protect.av.services.GetServerVirusDefsService;
import com.security.antivirus.remover.cleaner.protect.av.services.UpdateNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Settings screen, and the scan reminder that the daily alarm starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.security.antivirus.remover.cleaner.protect.prefs")
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void summariesFollowTheSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CheckBoxPreference notification = (CheckBoxPreference) settings.findPreference("pref_notification");
        ListPreference interval = (ListPreference) settings.findPreference("pref_notificationInterval");
        // The install check is on by default.
        assertTrue(((CheckBoxPreference) settings.findPreference("pref_installCheck")).isChecked());
        assertEquals(settings.getString(R.string.pref_notif_summ_enabled), notification.getSummary());
        // The interval summary starts empty and shows the chosen value once one is set.
        assertEquals("", interval.getSummary());

        notification.setChecked(false);
        assertEquals(settings.getString(R.string.pref_notif_summ_disabled), notification.getSummary());
        interval.setValue("Every week");
        assertEquals("Every week", interval.getSummary());
    }

    private int reminders() {
        // Each call builds a new service instance and runs one start command, with flags 0 and
        // start id 1.
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        // The shadow manager holds every notification still posted, so the count is cumulative,
        // not per call.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void dailyAlarmPostsTheReminderOnceTheIntervalHasPassed() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stored before any reminder run, so the week applies from the first one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_notificationInterval", "Every week").commit();
        // Fires the alarm that building MainActivity scheduled by sending its PendingIntent
        // directly.
        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // Idling the main looper delivers the alarm's intent, which starts both services checked
        // below in that order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GetServerVirusDefsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertEquals("the first run only records the time", 0, reminders());
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        // At day 4 a week has not passed, so nothing is posted; at day 8 it has, and one reminder
        // appears.
        assertEquals("a week is chosen, not the default three days", 0, reminders());
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        assertEquals(1, reminders());

        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notifscan_title), reminder.extras.getString(Notification.EXTRA_TITLE));
        // The reminder's PendingIntent opens ScanActivity with the notification origin, marking a
        // scan started from the reminder.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(ScanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ScanActivity.scanNotifOrigin, open.getStringExtra(ScanActivity.originKey));
    }

    @Test
    public void noReminderWhileNotificationsAreOff() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification", false).commit();
        // The first run only records the time; its count is not checked.
        reminders();
        // Four days passes the default three-day interval, so only the off switch keeps the count
        // at 0.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        assertEquals(0, reminders());
    }
}
