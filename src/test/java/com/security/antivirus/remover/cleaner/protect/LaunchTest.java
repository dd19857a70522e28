/*
 * Starts the app the way the launcher does and waits for the splash screen to hand over to the
 * home screen. launch() builds the splash from a launcher intent, and nextScreen() advances time
 * until the splash starts an activity. That intent must name MainActivity, which is then built and
 * returned. The two text() helpers read a TextView's text and are also imported by other tests.
 */
package com.security.antivirus.remover.cleaner.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start, as the launcher starts it: the splash screen runs its license task and its ad
 * timers; no ad loads, so the timeout opens the home screen, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    static MainActivity launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.security.antivirus.remover.cleaner.protect",
                        SplashScreenActivity.class.getName());
        Intent next = nextScreen(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Intent nextScreen(SplashScreenActivity splash) throws InterruptedException {
        Intent next = null;
        // At most 100 rounds of one second each, so the splash must open its next screen within
        // 100 simulated seconds or the test fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Device.idleUntil(() -> true);
            // Moving the main looper's clock one second at a time runs the splash's timers as they
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opened no screen", next);
        return next;
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Takes any view despite the parameter name; the id must belong to a TextView or the cast
     * fails.
     */
    static String text(android.view.View activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensHomeWithFirstRunStatus() throws InterruptedException {
        MainActivity home = launch();
        System.out.println("Home screen:");
        System.out.println("  " + text(home, R.id.tv_status_title));
        System.out.println("  " + text(home, R.id.tv_status_desc));
        System.out.println("  " + text(home, R.id.tv_virusdb));
        // A fresh device has never been scanned, so the home screen shows the warning title and
        // the never-scanned text.
        assertEquals(home.getString(R.string.status_warning), text(home, R.id.tv_status_title));
        assertEquals(home.getString(R.string.never_scanned), text(home, R.id.tv_status_desc));
        assertEquals(home.getString(R.string.virus_database) + " 923sk22qb346", text(home, R.id.tv_virusdb));
    }

    @Test
    public void adFailingAfterTheTimeoutOpensNoSecondHome() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        nextScreen(splash);
        // The timeout has already opened home, so a late failure callback must start nothing more.
        new SplashAdListener(splash).onAdFailedToLoad(0);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
