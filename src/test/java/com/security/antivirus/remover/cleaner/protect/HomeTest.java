/*
 * Robolectric tests for MainActivity, each starting from reset singletons. First launch copies the
 * three data files, stores a warning status and schedules a daily alarm; stored status, scan time
 * and database version pick the texts shown; the button, floating menu and options menu start the
 * expected screens or email; and a pause sends an ad metrics hit only when it is not an in-app
 * jump. Results are read from shadows, the tracker's log lines and reflection into the window's
 * panel state.
 */
package com.security.antivirus.remover.cleaner.protect;

import static com.security.antivirus.remover.cleaner.protect.LaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.floating.action.menu.ActionButton;
import com.floating.action.menu.SubActionButton;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen: its status looks, data files, daily alarm, navigation, rating and ad metrics.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next intent the activity started, so each call sees a fresh one; null means nothing
     * was started.
     */
    private static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartCopiesDataFilesWarnsAndSchedulesTheDailyAlarm() throws InterruptedException {
        MainActivity home = LaunchTest.launch();

        // Each data file must exist in the app's files folder with content, since length is 0 for
        // a missing file.
        for (String file : new String[]{"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            assertTrue(file, new File(home.getFilesDir(), file).length() > 0);
        }
        // A first run stores STATUS_WARNING, which the title shows as the warning string.
        assertEquals("STATUS_WARNING", AppPrefs.getInstance(home).getStatus());
        assertEquals(home.getString(R.string.status_warning), text(home, R.id.tv_status_title));
        // Only the next scheduled alarm is read; it must repeat daily and target the update
        // notification receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals("com.security.antivirus.remover.cleaner.protect.av.receivers.UpdateNotificationReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void storedStatusScanTimeAndVersionPickTheLook() {
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setFirstTimeRun(false);
        // A scan one minute ago is well inside the four days that keep STATUS_OK unchanged.
        long scanTime = System.currentTimeMillis() - 60000;
        prefs.setScanTime(scanTime);
        AppPrefs.setVirusDbVersion(context, "42");

        prefs.setStatus("STATUS_OK");
        MainActivity home = home();
        assertEquals(home.getString(R.string.status_ok), text(home, R.id.tv_status_title));
        assertEquals(home.getString(R.string.no_threats_found), text(home, R.id.tv_status_desc));
        // The expected date is formatted day-month-year from the stored scan time.
        assertEquals(home.getString(R.string.last_scanned_on) + " " + new SimpleDateFormat("dd-MM-yyyy").format(new Date(scanTime)),
                text(home, R.id.tv_lastscan));
        // The database line appends the stored version after a space.
        assertEquals(home.getString(R.string.virus_database) + " 42", text(home, R.id.tv_virusdb));

        prefs.setStatus("STATUS_ERROR");
        // A fresh activity is built after each change, so the new stored values are read.
        home = home();
        assertEquals(home.getString(R.string.status_threat), text(home, R.id.tv_status_title));
        assertEquals(home.getString(R.string.status_threats_found), text(home, R.id.tv_status_desc));

        // a scan older than four days turns OK into a warning, but never hides an error
        prefs.setScanTime(System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000);
        // Five days ago is past the four-day limit, yet the error title still shows.
        home = home();
        assertEquals(home.getString(R.string.status_threat), text(home, R.id.tv_status_title));
        prefs.setStatus("STATUS_OK");
        home = home();
        // Building the screen writes the downgrade back: STATUS_OK is now stored as
        // STATUS_WARNING.
        assertEquals("STATUS_WARNING", prefs.getStatus());
        assertEquals(home.getString(R.string.long_time_since_last_scan), text(home, R.id.tv_status_desc));
    }

    @Test
    public void buttonsAndMenusOpenTheirScreens() {
        MainActivity home = home();
        home.findViewById(R.id.btn_check_device).performClick();
        assertEquals(ScanActivity.class.getName(), startedClass(home));

        // The floating button and its items sit in the content frame rather than the layout, so
        // they are found by type among its children.
        ViewGroup content = home.findViewById(android.R.id.content);
        View fab = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ActionButton) {
                fab = content.getChildAt(i);
            }
        }
        // Opening the floating menu adds its four sub buttons to the same frame.
        fab.performClick();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SubActionButton) {
                items.add(content.getChildAt(i));
            }
        }
        assertEquals(4, items.size());
        // Items are clicked by position: 0 scan files, 1 vulnerabilities, 3 settings, and 2 email
        // last.
        items.get(0).performClick();
        assertEquals(ScanFilesActivity.class.getName(), startedClass(home));
        items.get(1).performClick();
        assertEquals(VulnerabilitiesActivity.class.getName(), startedClass(home));
        items.get(3).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
        // Email goes last because it closes the menu, which removes the items from the frame.
        items.get(2).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + home.getString(R.string.email), email.getDataString());
        assertNull("the email item closes the menu", items.get(2).getParent());

        home.findViewById(R.id.iv_menu).performClick();
        // The window's panel state is read by reflection to see that the menu icon opened the
        // options panel and to get its menu.
        Object panel = ReflectionHelpers.callInstanceMethod(home.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        assertTrue("the options menu is open", ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
        Menu menu = ReflectionHelpers.getField(panel, "menu");
        assertEquals(4, menu.size());
        // Menu items are fired directly by id rather than by tapping the panel.
        menu.performIdentifierAction(R.id.menu_checkvulnerabilities, 0);
        assertEquals(VulnerabilitiesActivity.class.getName(), startedClass(home));
        menu.performIdentifierAction(R.id.menu_scansdcard, 0);
        assertEquals(ScanFilesActivity.class.getName(), startedClass(home));
        menu.performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
        assertFalse(AppPrefs.isRatedApp(home));
        // Rate us marks the app as rated in AppPrefs.
        menu.performIdentifierAction(R.id.menu_rateus, 0);
        assertTrue(AppPrefs.isRatedApp(home));
    }

    @Test
    public void leavingTheAppSendsOneMetricsHitAndAJumpSendsNone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the log after setup so only hits from this test's pauses are counted.
        ShadowLog.clear();
        // The check-device click sets the jump mark, so the first pause sends nothing.
        controller.get().findViewById(R.id.btn_check_device).performClick();
        controller.pause();
        assertEquals(0, metricsHits());

        // After resuming, the next pause is taken as leaving the app and sends exactly one hit.
        controller.resume().pause();
        assertEquals(1, metricsHits());
    }

    /**
     * Counts the tracker's logged hits whose text names the Ad metrics screen, the name
     * sendMetricsPing sets.
     */
    private static int metricsHits() {
        int hits = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains("screen=Ad metrics")) {
                hits++;
            }
        }
        return hits;
    }
}
