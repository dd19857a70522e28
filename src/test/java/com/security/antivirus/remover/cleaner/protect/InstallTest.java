/*
 * Tests that the receiver the manifest registers for added packages scans each new package, posts
 * a progress and a result notification, sets the stored status and, for a blacklisted package,
 * opens the threat dialog. A shadow NotificationManager appends every posted text to a static
 * list, so index 0 holds the progress text and index 1 the result. setUp resets the device, clears
 * that list, copies the blacklist assets and sets the status to STATUS_OK, so every test starts
 * from one known state. install() then finds the receiver through the manifest and calls onReceive
 * itself.
 */
package com.security.antivirus.remover.cleaner.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.security.antivirus.remover.cleaner.protect.database.BlacklistStorage;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Install check: the manifest's receiver scans each newly added package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallTest.RecordingNotificationManager.class)
public class InstallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps the text of every notification posted, also those replaced later under the same id. */
    @Implements(NotificationManager.class)
    public static class RecordingNotificationManager extends ShadowNotificationManager {
        /**
         * Static and shared by every test in the run, so setUp must clear it; otherwise sizes and
         * indexes would count earlier tests' posts.
         */
        static final List<String> posted = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // A notification without EXTRA_TEXT adds null, which still counts toward the list's
            // size.
            posted.add(notification.extras.getString(Notification.EXTRA_TEXT));
            // Passing the call on keeps Robolectric's own record of active notifications in step.
            super.notify(tag, id, notification);
        }
    }

    @Before
    public void setUp() {
        Device.reset();
        RecordingNotificationManager.posted.clear();
        BlacklistStorage.copyAssetsToStorage(app);
        // Starting at STATUS_OK lets the tests tell a switch to STATUS_ERROR from the start, and
        // check that safe or unchecked installs leave it unchanged.
        AppPrefs.getInstance(app).setStatus("STATUS_OK");
    }

    /**
     * Installs the package and hands the broadcast to the receiver that the manifest names for it
     * (Robolectric's own delivery drops the manifest filter's data scheme).
     */
    private void install(String packageName) throws Exception {
        Device.install(packageName, packageName, "1.0", 0, 0, 0);
        // The data URI gives the intent the package scheme the manifest filter expects; the
        // receiver's texts repeat this whole data string, such as package:com.example.notes.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver must match, so index 0 is the one under test.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
    }

    @Test
    public void aSafePackageIsReportedSafe() throws Exception {
        install("com.example.notes");
        assertEquals(2, RecordingNotificationManager.posted.size());
        assertEquals("Scanning package:com.example.notes", RecordingNotificationManager.posted.get(0));
        assertEquals("Scan completed: \npackage:com.example.notes is safe", RecordingNotificationManager.posted.get(1));
        assertEquals("STATUS_OK", AppPrefs.getInstance(app).getStatus());
        // No activity is started for a safe package.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBlacklistedPackageOpensTheThreatDialog() throws Exception {
        install("com.fakebank.stealer");
        assertEquals("package:com.fakebank.stealer is malicious", RecordingNotificationManager.posted.get(1));
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(app).getStatus());
        Intent threat = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreatDialogActivity.class.getName(), threat.getComponent().getClassName());
        // The extra holds the bare package name, without the package: prefix the notification
        // shows.
        assertEquals("com.fakebank.stealer", threat.getStringExtra("EXTRA_PCK_NAME"));

        ThreatDialogActivity uninstall = Robolectric.buildActivity(ThreatDialogActivity.class, threat).setup().get();
        // button1 is the dialog's positive button, which here leads to a delete request for the
        // package.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent delete = shadowOf(uninstall).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.fakebank.stealer", delete.getDataString());

        // A second activity from the same intent tests the other button; getLatestDialog now
        // returns this new activity's dialog.
        ThreatDialogActivity ignore = Robolectric.buildActivity(ThreatDialogActivity.class, threat).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ignore.isFinishing());
    }

    @Test
    public void nothingIsPostedWithTheCheckSwitchedOff() throws Exception {
        // commit writes synchronously, so the switched-off check is stored before the receiver
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_installCheck", false).commit();
        install("com.fakebank.stealer");
        // Empty means not even the scanning text was posted.
        assertTrue(RecordingNotificationManager.posted.isEmpty());
        assertEquals("STATUS_OK", AppPrefs.getInstance(app).getStatus());
    }
}
