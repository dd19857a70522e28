package com.security.antivirus.remover.cleaner.protect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.security.antivirus.remover.cleaner.protect.helper.FileScanner;
import com.security.antivirus.remover.cleaner.protect.helper.PackageCacheScanner;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's singletons outlive a test inside one JVM, and AsyncTask results reach the
 * main looper from real background threads.
 */
final class Device {
    private Device() {
    }

    static void reset() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(PackageCacheScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(FileScanner.class, "instance", null);
    }

    /** Runs the main looper until done holds, or about ten seconds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
