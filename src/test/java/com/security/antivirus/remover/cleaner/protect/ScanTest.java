/*
 * Runs a full app scan on a device with two installed apps and checks the scan screen, the stored
 * status and the results screen. scan() taps the home screen's button, builds the ScanActivity it
 * starts, and checks that tapping the meter mid-scan keeps the same scan task in the
 * PackageCacheScanner singleton. It then waits until the scan screen finishes itself and returns
 * the intent for the results. The shadow package manager answers cache-freeing requests and
 * records the size asked for, which the cleaning tests read.
 */
package com.security.antivirus.remover.cleaner.protect;

import static com.security.antivirus.remover.cleaner.protect.LaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.helper.PackageCacheScanner;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * App scan from the home screen's check-device button, and its results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCacheFreeingPackageManager.class)
public class ScanTest {
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        Device.reset();
        // The fourth argument is the cache size the scan totals: 4 MB here and 3 MB for Camera
        // give the 7 MB of a clean scan.
        Device.install("com.example.notes", "Notes", "1.2", 4 * MB, 10 * MB, 2 * MB);
        Device.install("com.example.camera", "Camera", "3.0", 3 * MB, 20 * MB, 1 * MB);
    }

    /** Scans from the home screen and returns the intent that opens the results. */
    private Intent scan(String cache, String threats) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_check_device).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Reads the private singleton and its scanTask field by reflection before the tap, to
        // compare with the one after it.
        Object task = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(PackageCacheScanner.class, "instance"), "scanTask");
        scan.findViewById(R.id.meter).performClick();
        // assertSame checks identity, so a scan started anew by the tap would fail here even with
        // equal state.
        assertSame("a tap during a scan starts no second scan",
                task, ReflectionHelpers.getField(ReflectionHelpers.getStaticField(PackageCacheScanner.class, "instance"), "scanTask"));
        Device.idleUntil(scan::isFinishing);
        assertTrue(scan.isFinishing());
        // Counts every installed application the package manager reports, so a finished scan shows
        // N / N with N that total.
        int total = RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0).size();
        assertEquals(total + " / " + total, text(scan, R.id.tv_appsscannedof));
        assertEquals(cache, text(scan, R.id.tv_appscachetotal));
        assertEquals(threats, text(scan, R.id.tv_threats));
        assertNotEquals(0, AppPrefs.getInstance(scan).getScanTime());
        Intent results = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultsActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    @Test
    public void scanFindsOnlyTheBlacklistedAppsAsThreats() throws InterruptedException {
        Device.install("com.fakebank.stealer", "Zeta Bank", "6.6", 1 * MB, 1 * MB, 1 * MB);
        Device.install("com.flashlight.spyware", "Alpha Light", "0.9", 1 * MB, 1 * MB, 1 * MB);
        // Cache is 4 + 3 + 1 + 1 = 9 MB from the fourth arguments, and the two added packages are
        // the threats.
        Intent results = scan("9 MB", "2");

        assertEquals("STATUS_ERROR", AppPrefs.getInstance(null).getStatus());
        ArrayList<AppsListItem> threats = results.getParcelableArrayListExtra(ScanActivity.blackAppsListKey);
        assertEquals(2, threats.size());
        // The extra carries the raw byte count; the screens show it formatted as 9 MB.
        assertEquals(9 * MB, results.getLongExtra(ScanActivity.appsCacheExtra, 0));

        ScanResultsActivity screen = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        assertEquals("9 MB", text(screen, R.id.tv_totalcache));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_nothreats).getVisibility());
        ListView list = screen.findViewById(R.id.blackappsList);
        View first = list.getAdapter().getView(0, null, list);
        // The first row is Alpha Light even though its package was installed after Zeta Bank.
        assertEquals("Alpha Light", ((android.widget.TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("0.9", ((android.widget.TextView) first.findViewById(R.id.app_version)).getText().toString());
        // The row's size is the sum of the three sizes given to Device.install, 1 + 1 + 1 = 3 MB,
        // formatted with formatShortFileSize.
        assertEquals(android.text.format.Formatter.formatShortFileSize(screen, 3 * MB), ((android.widget.TextView) first.findViewById(R.id.app_size)).getText().toString());

        first.performClick();
        // Confirming the uninstall starts a delete for that package and removes its row, while the
        // other threat keeps the status at STATUS_ERROR.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.flashlight.spyware", uninstall.getDataString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(null).getStatus());

        // getView builds a fresh row for the one left; button2 also removes it.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("the last row gone leaves the device OK", "STATUS_OK", AppPrefs.getInstance(null).getStatus());
    }

    @Test
    public void cleanScanSetsOkAndResultsCleanTheCache() throws InterruptedException {
        ScanResultsActivity screen = Robolectric.buildActivity(ScanResultsActivity.class, scan("7 MB", "0")).setup().get();
        assertEquals("STATUS_OK", AppPrefs.getInstance(null).getStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nothreats).getVisibility());

        screen.findViewById(R.id.ll_deletecache).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_wheel).getVisibility());
        // Waits until the screen's cleaning flag turns false.
        Device.idleUntil(() -> !screen.cleaning);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(screen.getString(R.string.cache_is_cleaned), text(screen, R.id.tv_totalcache));
        // The shadow recorded the size of the last free-storage request; it must be at least twice
        // the 7 MB cache, 14 MB.
        assertTrue(ShadowCacheFreeingPackageManager.requested >= 2 * 7 * MB);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_scanresultsvulns).getVisibility());
        screen.findViewById(R.id.ll_scanresultsvulns).performClick();
        assertEquals(VulnerabilitiesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheHiddenPackageCallsAppsAreStillCheckedAndNothingIsFreed() throws InterruptedException {
        Device.install("com.fakebank.stealer", "Zeta Bank", "6.6", 1 * MB, 1 * MB, 1 * MB);
        PackageCacheScanner scanner = PackageCacheScanner.getInstance(RuntimeEnvironment.getApplication().getPackageManager(), null);
        // Clearing the reflected methods on the singleton before scan() reuses it makes both
        // hidden package manager calls unavailable.
        ReflectionHelpers.setField(scanner, "getPackageSizeInfoMethod", null);
        ReflectionHelpers.setField(scanner, "freeStorageMethod", null);
        // With no size call the cache totals 0 MB, yet the blacklist still finds the one threat.
        ScanResultsActivity screen = Robolectric.buildActivity(ScanResultsActivity.class, scan("0 MB", "1")).setup().get();

        // requested is static, so earlier tests may have set it.
        ShadowCacheFreeingPackageManager.requested = 0;
        screen.findViewById(R.id.ll_deletecache).performClick();
        Device.idleUntil(() -> !screen.cleaning);
        assertEquals(screen.getString(R.string.cache_is_cleaned), text(screen, R.id.tv_totalcache));
        // Nothing reached the package manager, yet the screen still reports the cache cleaned.
        assertEquals(0, ShadowCacheFreeingPackageManager.requested);
    }
}
