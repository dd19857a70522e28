/*
 * Robolectric tests for ScanFilesActivity, opened through the home screen's scan-storage menu
 * item. Each test resets the app's singletons, may build five files on shadowed external storage,
 * then idles the main looper until the results panel shows. They check the walked and threat
 * counts, the logged error when storage is unavailable, and that leaving mid-scan cancels the
 * FileScanner's task.
 */
package com.security.antivirus.remover.cleaner.protect;

import static com.security.antivirus.remover.cleaner.protect.LaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.security.antivirus.remover.cleaner.protect.helper.FileScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * File scan of external storage, from the home screen's options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScanTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    private ScanFilesActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan screen is not started for real; the intent the menu item sent is taken from the
        // shadow and used to build it.
        shadowOf(home).clickMenuItem(R.id.menu_scansdcard);
        return Robolectric.buildActivity(ScanFilesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void mountWithFiles() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Five files across three folder levels, two of which the test expects to be counted as
        // threats.
        for (String path : new String[]{"a.txt", "Download/fakebank_installer.apk", "Download/b.jpg",
                "Music/album/song.mp3", "Music/album/sms_trojan.dex"}) {
            File file = new File(root, path);
            // mkdirs returns false for a folder an earlier path already made, so only
            // createNewFile is checked.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
    }

    @Test
    public void scanCountsFilesAndBlacklistedNames() throws Exception {
        mountWithFiles();
        ScanFilesActivity screen = open();
        // Right after setup the spinner shows and the results are hidden, since the walk runs on a
        // background thread.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_progresswheel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_results).getVisibility());

        Device.idleUntil(() -> screen.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_progresswheel).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_btnback).getVisibility());
        // All five files are counted as walked, and two of them as threats.
        assertEquals("5", text(screen, R.id.tv_appsscannedof));
        assertEquals("2", text(screen, R.id.tv_threats));

        screen.findViewById(R.id.iv_btnback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unmountedStorageEndsWithoutAWalk() throws Exception {
        // Clears earlier log lines so index 0 is this scan's first FILESCAN message.
        ShadowLog.clear();
        // No mountWithFiles here: storage stays in its default state, which the test expects to be
        // unavailable, and the walk count stays 0.
        ScanFilesActivity screen = open();
        Device.idleUntil(() -> screen.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_results).getVisibility());
        assertEquals("0", text(screen, R.id.tv_appsscannedof));
        assertEquals("ERROR SCANNING External storage not available", ShadowLog.getLogsForTag("FILESCAN").get(0).msg);
    }

    @Test
    public void backDuringTheScanStopsIt() throws Exception {
        mountWithFiles();
        ScanFilesActivity screen = open();
        // Back is pressed before any idling, so the scan task has not finished.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Reads the private scanTask field of the FileScanner singleton by reflection to check it
        // was cancelled.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(FileScanner.class, "instance"), "scanTask");
        assertTrue(task.isCancelled());
    }
}
