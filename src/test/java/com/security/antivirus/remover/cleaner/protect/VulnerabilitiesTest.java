/*
 * Builds the home activity fresh for each test, opens the vulnerabilities screen through its menu,
 * and defends cards one by one. After each step it checks the saved fixed state, which cards and
 * empty state show, whether a rating prompt appears and the results screen's panel. com.rating is
 * instrumented, so AppRater's clock reads follow Robolectric's shadow clock, which the tests move
 * forward.
 */
package com.security.antivirus.remover.cleaner.protect;

import static com.security.antivirus.remover.cleaner.protect.LaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Vulnerabilities screen from the home screen's options menu: cards, defend, success dialog,
 * rating prompt and empty state, and the results screen's panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rating")
public class VulnerabilitiesTest {
    private MainActivity home;

    @Before
    public void setUp() {
        Device.reset();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The menu click only records the started intent, so the screen is built by hand from that
     * intent, as the system would.
     */
    private VulnerabilitiesActivity open() {
        shadowOf(home).clickMenuItem(R.id.menu_checkvulnerabilities);
        return Robolectric.buildActivity(VulnerabilitiesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Defend buttons take ids 1001 upward, so index 0 is 1001 and belongs to card 2001. The
     * success dialog must be showing after the click and gone after its confirm button, button1,
     * is pressed.
     */
    private static void defend(VulnerabilitiesActivity screen, int index) {
        screen.findViewById(1001 + index).performClick();
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(android.R.id.button1).performClick();
        assertFalse(success.isShowing());
    }

    /**
     * An empty app list keeps only the vulnerabilities panel's visibility under test; it is
     * visible while any card is unfixed.
     */
    private ScanResultsActivity results() {
        Intent intent = new Intent(home, ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.blackAppsListKey, new ArrayList<AppsListItem>());
        return Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get();
    }

    @Test
    public void defendingEveryCardLeavesTheEmptyState() {
        VulnerabilitiesActivity screen = open();
        assertEquals("Unknown sources", text(screen.findViewById(2001), R.id.tv_vulnerability_title1));
        assertEquals("USB debugging", text(screen.findViewById(2002), R.id.tv_vulnerability_title1));
        assertNull("the entry for SDK 22 and below gets no card", screen.findViewById(2003));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_novulnerabilities).getVisibility());
        assertEquals(View.VISIBLE, results().findViewById(R.id.ll_scanresultsvulns).getVisibility());

        // Done before the first defend, so AppRater's elapsed-days check sees five days when that
        // defend can show the prompt.
        ShadowSystemClock.advanceBy(Duration.ofDays(5));
        defend(screen, 0);
        assertTrue(AppPrefs.isVulnerabilityFixed(screen, "Unknown sources"));
        assertEquals(View.GONE, screen.findViewById(2001).getVisibility());
        // AppRater's prompt is an AlertDialog and the stub SweetAlertDialog is not, so the type
        // tells the prompt from a success dialog.
        assertTrue("not rated: asks for a rating", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_novulnerabilities).getVisibility());

        defend(screen, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_novulnerabilities).getVisibility());

        // Reopening reads the saved fixed states, so both cards stay hidden and only the empty
        // state remains.
        VulnerabilitiesActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_novulnerabilities).getVisibility());
        LinearLayout list = again.findViewById(R.id.vulnerabilities_layout);
        assertEquals("only the back button", 1, list.getChildCount());
        assertEquals(View.GONE, results().findViewById(R.id.ll_scanresultsvulns).getVisibility());

        ((LinearLayout) list.getChildAt(0)).getChildAt(0).performClick();
        // The single child's first view is the back button; its click must finish the screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRatedAppIsNotAskedAgain() {
        // Same clock advance and defend as the first test, so only the rated flag decides whether
        // the prompt appears.
        AppPrefs.setRatedApp(home, true);
        ShadowSystemClock.advanceBy(Duration.ofDays(5));
        VulnerabilitiesActivity screen = open();
        defend(screen, 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
