/*
 * Robolectric test that runs CleanerService end to end against two installed packages, a shadowed
 * package manager and the copied blacklist files. It waits on real background work through
 * Device.idleUntil, then checks the toast text, the size asked of the package manager and when the
 * service stops itself.
 */
package com.security.antivirus.remover.cleaner.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Formatter;

import com.security.antivirus.remover.cleaner.protect.database.BlacklistStorage;
import com.security.antivirus.remover.cleaner.protect.helper.CleanerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * CleanerService, started by an intent: scans, frees the cache, tells the size, stops itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCacheFreeingPackageManager.class)
public class CleanerServiceTest {
    private static final long MB = 1024 * 1024;

    @Test
    public void serviceScansFreesTheCacheAndStops() throws InterruptedException {
        // Clears singletons left by earlier tests in this JVM, so the service starts fresh.
        Device.reset();
        BlacklistStorage.copyAssetsToStorage(RuntimeEnvironment.getApplication());
        Device.install("com.example.notes", "Notes", "1.2", 4 * MB, 10 * MB, 2 * MB);
        Device.install("com.example.camera", "Camera", "3.0", 3 * MB, 20 * MB, 1 * MB);
        ShadowToast.reset();

        CleanerService service = Robolectric.buildService(CleanerService.class).create().startCommand(0, 1).get();
        Device.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast reports the summed cache of both packages: 4 MB plus 3 MB gives 7 MB,
        // formatted as the platform would.
        assertEquals(service.getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(service, 7 * MB) + ")",
                ShadowToast.getTextOfLatestToast());
        // The amount asked of the package manager must be at least twice the 7 MB found, so at
        // least 14 MB.
        assertTrue(ShadowCacheFreeingPackageManager.requested >= 2 * 7 * MB);

        // The service stops itself about five seconds after cleaning: still running after four
        // seconds, stopped after one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
