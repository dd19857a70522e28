package com.security.antivirus.remover.cleaner.protect;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.security.antivirus.remover.cleaner.protect.helper.FileScanner;
import com.security.antivirus.remover.cleaner.protect.helper.PackageCacheScanner;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.robolectric.RuntimeEnvironment;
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
        // Nulling the instance fields makes each test start without objects built in an earlier
        // one.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(PackageCacheScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(FileScanner.class, "instance", null);
    }

    /** Installs a package with the given label, version and cache, code and data sizes. */
    static void install(String packageName, String label, String version, long cache, long code, long data) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        // With nonLocalizedLabel set, the label is the given text and needs no string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cache;
        stats.codeSize = code;
        stats.dataSize = data;
        // The stats are registered with the package, so size queries for it return these numbers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    /** Runs the main looper until done holds, or about ten seconds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of idle plus a 10 ms sleep come to about ten seconds, plus the idle time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the real background thread time to post its result to the main
            // looper.
            Thread.sleep(10);
        }
        // A last idle runs whatever was posted, even when the time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
