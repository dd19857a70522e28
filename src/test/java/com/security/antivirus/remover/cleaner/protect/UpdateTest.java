package com.security.antivirus.remover.cleaner.protect;

import static com.security.antivirus.remover.cleaner.protect.LaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.av.services.GetServerVirusDefsService;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistAppChecker;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistDownloader;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Virus database update against the update server's stand-in: from the home screen's button and
 * from the daily service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String NEW_ONLY = "com.cleanerpro.adware";
    private final Application app = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = new UpdateServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity updateFromHome() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_db_update).performClick();
        // Waits on the AsyncTask's status, so the result and the version text are in place before
        // the test reads them.
        Device.idleUntil(() -> home.updateChecker.getStatus() == AsyncTask.Status.FINISHED);
        return home;
    }

    @Test
    public void homeButtonDownloadsTheNewListsAndScansUseThem() throws InterruptedException {
        assertFalse(BlacklistAppChecker.isBlacklistedApp(app, NEW_ONLY));
        MainActivity home = updateFromHome();
        assertEquals(home.getString(R.string.virus_database) + " 20261201", text(home, R.id.tv_virusdb));
        assertTrue(BlacklistAppChecker.isBlacklistedApp(app, NEW_ONLY));

        Device.install(NEW_ONLY, "Cleaner Pro", "2.0", 0, 0, 0);
        // Built without an intent, the scan screen still runs a scan and finishes, handing its
        // threats to the results intent.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Device.idleUntil(scan::isFinishing);
        ArrayList<AppsListItem> threats = shadowOf(scan).getNextStartedActivity().getParcelableArrayListExtra(ScanActivity.blackAppsListKey);
        assertEquals(NEW_ONLY, threats.get(0).getPackageName());
    }

    @Test
    public void sameOrEmptyVersionOrServerDownDownloadsNothing() throws InterruptedException {
        AppPrefs.setVirusDbVersion(app, "20261201");
        // checkForUpdate returns 0 when the stored version matches the served one.
        assertEquals(0L, (long) new BlacklistDownloader(app).checkForUpdate());
        AppPrefs.setVirusDbVersion(app, "923sk22qb346");
        server.empty("version.html");
        // An empty version file also yields 0.
        assertEquals(0L, (long) new BlacklistDownloader(app).checkForUpdate());

        // With the server stopped, the home update fails and the bundled version and lists stay in
        // use.
        server.stop();
        MainActivity home = updateFromHome();
        assertEquals(home.getString(R.string.virus_database) + " 923sk22qb346", text(home, R.id.tv_virusdb));
        assertFalse(BlacklistAppChecker.isBlacklistedApp(app, NEW_ONLY));
    }

    @Test
    public void droppedDownloadKeepsTheListsInUse() throws InterruptedException {
        // Only the list file is cut off mid-body; the version file is served as usual.
        server.dropHalfway("blacklist_apps.xml");
        updateFromHome();
        // The list already in use still flags the bundled blacklisted package after the failed
        // update.
        assertTrue(BlacklistAppChecker.isBlacklistedApp(app, "com.fakebank.stealer"));
        GetServerVirusDefsService service = Robolectric.buildService(GetServerVirusDefsService.class,
                new Intent(app, GetServerVirusDefsService.class)).create().startCommand(0, 1).get();
        // The service does its work on the looper kept in its mServiceLooper field, so that looper
        // is idled rather than the main one.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // A failed download leaves the stored version unchanged.
        assertEquals("923sk22qb346", AppPrefs.getVirusDbVersion(app));
        assertTrue(BlacklistAppChecker.isBlacklistedApp(app, "com.fakebank.stealer"));
    }

    @Test
    public void dailyServiceDoesTheSameUpdate() throws InterruptedException {
        // The daily service alone, with no home screen, must reach the same version and lists.
        Robolectric.buildService(GetServerVirusDefsService.class, new Intent(app, GetServerVirusDefsService.class))
                .create().startCommand(0, 1);
        // Polls the stored version until the served one appears.
        Device.idleUntil(() -> AppPrefs.getVirusDbVersion(app).equals("20261201"));
        assertEquals("20261201", AppPrefs.getVirusDbVersion(app));
        assertTrue(BlacklistAppChecker.isBlacklistedApp(app, NEW_ONLY));
    }
}
