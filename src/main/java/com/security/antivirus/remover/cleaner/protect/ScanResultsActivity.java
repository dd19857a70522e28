/*
 * Shows the results of the app scan. onCreate reads the threat list and cache size that
 * ScanActivity put in the intent and keeps only items whose package still has an icon. It then
 * builds the list, the cache line, the vulnerability row and the back button. The threat list is
 * sorted with AppsListItemComparator and handed to AppsListAdapter. The delete-cache row uses the
 * shared PackageCacheScanner with this activity as its listener; only onScanStarted and onCleaned
 * act here, switching the progress wheel and the cache label. The vulnerability row is visible
 * while any entry read from vulnerabilities.xml for the device's SDK level is not marked fixed,
 * and this is checked again on each resume.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.adapter.AppsListAdapter;
import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.helper.CleanerListener;
import com.security.antivirus.remover.cleaner.protect.helper.PackageCacheScanner;
import com.security.antivirus.remover.cleaner.protect.helper.ProgressWheel;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistStorage;
import com.security.antivirus.remover.cleaner.protect.database.VulnerabilityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultsActivity extends Activity implements CleanerListener {

    private TextView noThreatsText;
    private TextView totalCacheText;

    /**
     * Set by initScanner during populateResults.
     */
    PackageCacheScanner scanner;
    private ListView blackAppsList;

    private LinearLayout deleteCacheLayout;
    private ImageView deleteCacheIcon;
    private ImageView vulnsInfoIcon;
    private LinearLayout vulnsLayout;
    private LinearLayout vulnerabilitiesLayout;
    /**
     * Stays null when there are no threats to list.
     */
    AppsListAdapter adapter = null;
    /**
     * True from onScanStarted until onCleaned.
     */
    boolean cleaning;
    AppPrefs prefs;

    /**
     * Cache size in bytes from the intent, or 0 when the extra is missing.
     */
    long cacheSize;

    private ProgressWheel progressWheel;


    /**
     * vulnerabilitiesLayout is found first because applyStatusBackground paints it. The scanner
     * listener is registered before the delete row gets its click listener. An empty list shows
     * the no-threats text and leaves adapter null.
     */
    private void populateResults(ArrayList<AppsListItem> apps) {
        // setup results

        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        applyStatusBackground();

        blackAppsList = (ListView)findViewById(R.id.blackappsList);
        noThreatsText = (TextView)findViewById(R.id.tv_nothreats);
        totalCacheText = (TextView)findViewById(R.id.tv_totalcache);

        // set cleaner icons
        deleteCacheIcon = (ImageView)findViewById(R.id.iv_deletecache);
        vulnsInfoIcon = (ImageView)findViewById(R.id.iv_vulnsinfo);
        vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        LinearLayout vulnerabilitiesHeader = (LinearLayout)findViewById(R.id.ll_vulns);
        vulnsLayout.setVisibility(View.GONE);

        // setup scanner for cache cleaning
        initScanner();

        // setup delete cache link
        deleteCacheLayout = (LinearLayout)findViewById(R.id.ll_deletecache);
        deleteCacheLayout.setOnClickListener(new ScanResultsStartListener(this));


        vulnsLayout.setVisibility(View.GONE);
        // show cache
        int cacheSizeMB = (int)(cacheSize / (1024 * 1024));
        totalCacheText.setText(Integer.toString(cacheSizeMB) + " MB");

        // click vulnerabilities
        vulnerabilitiesHeader.setOnClickListener(new ScanResultsVulnerabilitiesListener(this));
        vulnsLayout.setOnClickListener(new ScanResultsVulnerabilitiesListener(this));
        vulnsInfoIcon.setOnClickListener(new ScanResultsVulnerabilitiesListener(this));

        if (apps.size() == 0) {
            blackAppsList.setVisibility(View.GONE);
            noThreatsText.setVisibility(View.VISIBLE);
        } else {
            noThreatsText.setVisibility(View.GONE);
            blackAppsList.setVisibility(View.VISIBLE);
            adapter = new AppsListAdapter(this);
            adapter.registerDataSetObserver(new ScanResultsDataObserver(this));
            blackAppsList.setAdapter(adapter);

            // Sorts the list in place and hands it to the adapter, then paints the background
            // again.
            sortAndShow(apps);
            applyStatusBackground();
        }
        // setup progress wheel
        progressWheel = (ProgressWheel)findViewById(R.id.progress_wheel);
    }

    /**
     * The hit is labelled "First Time" when consumeFlag reports the flag for this class name.
     */
    private void trackScreen() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        Resources res = getResources();

        Tracker t = GoogleAnalytics.getInstance(this).newTracker(res.getString(R.string.analytics_tracking_id));

        String screenName;
        if (prefs.consumeFlag(ScanResultsActivity.class.getSimpleName())) {
            screenName = "First Time ScanResultActivity screen";
        } else {
            screenName = "ScanResultActivity screen";
        }
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * Collections.sort reorders the caller's list itself, keeping equal items in their original
     * order, before the adapter receives it.
     */
    private void sortAndShow(ArrayList<AppsListItem> apps) {

        Collections.sort(apps, new AppsListItemComparator(this));
        adapter.setItems(apps);

    }

    private void loadBannerAd() {
        // load banner ad
        AdView adView = (AdView)findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new ScanResultsAdListener(this));
    }

    /**
     * Takes the shared scanner instance and registers this activity as the listener, so cleaning
     * callbacks come here.
     */
    private void initScanner() {
        scanner = PackageCacheScanner.getInstance(getPackageManager(), this);

        scanner.setListener(this);
    }

    // Callback methods
    @Override
    public void onScanStarted() {
        cleaning = true;
        deleteCacheLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
    }

    @Override
    public void onTotalCounted(int total) {

    }

    @Override
    public void onProgress(int progress, int totalAppsToScan, String appName, long cacheSize, int threatCount) {

    }

    /**
     * Hides the wheel, shows the row again without its delete icon, and replaces the size with the
     * cleaned message at 16sp.
     */
    @Override
    public void onCleaned(long cacheSize) {
        progressWheel.setVisibility(View.GONE);
        deleteCacheLayout.setVisibility(View.VISIBLE);
        deleteCacheIcon.setVisibility(View.GONE);
        totalCacheText.setTextSize(16f);
        totalCacheText.setText(getResources().getString(R.string.cache_is_cleaned));
        progressWheel.stopSpinning();
        cleaning = false;

    }

    @Override
    public void onScanCompleted(ArrayList<AppsListItem> apps, long cacheSize, int threatCount) {
    }

    /**
     * The extras are read before populateResults because it uses cacheSize. updateVulnerabilities
     * runs after populateResults because it uses vulnsLayout, which populateResults binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdMetricsTracker.onActivityCreate(this);
        setContentView(R.layout.activity_sresults);

        prefs = AppPrefs.getInstance(this);

        // get list of threats and convert to AppsListItem list
        ArrayList<AppsListItem> matchedApps = getIntent().getParcelableArrayListExtra(ScanActivity.blackAppsListKey);
        cacheSize = getIntent().getLongExtra(ScanActivity.appsCacheExtra, 0);
        ArrayList<AppsListItem> apps = new ArrayList<AppsListItem>();
        // An item whose package no longer resolves throws NameNotFoundException and is dropped
        // without notice, so the list only holds apps still installed.
        for (int i=0; i<matchedApps.size(); i++) {
            AppsListItem app = matchedApps.get(i);
            try {
                app.setIcon(getPackageManager().getApplicationIcon(app.getPackageName()));
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        loadBannerAd();
        trackScreen();
        populateResults(apps);
        updateVulnerabilities();
        setupBackButton();
    }

    /**
     * Counts the entries for this SDK level and how many are marked fixed by title. Equal counts
     * hide the row and return true; e.g. 5 entries with 3 fixed keeps it visible and returns
     * false. An empty list gives 0 == 0, so the row is hidden.
     */
    private boolean updateVulnerabilities() {
        boolean allFixed = false;
        ArrayList<VulnerabilityItem> failing = new ArrayList<VulnerabilityItem>();
        List<VulnerabilityItem> vulnerabilities = BlacklistStorage.
                readBlacklistEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);

        int fixedCount = 0;
        int totalCount = 0;

        for (int j = 0; j < vulnerabilities.size(); j++) {
            VulnerabilityItem vuln = vulnerabilities.get(j);
            totalCount++;
            if (AppPrefs.isVulnerabilityFixed(this, vuln.getTitle())) {
                fixedCount++;
            }
        }

        if ( totalCount == fixedCount) {
            vulnsLayout.setVisibility(View.GONE);
            allFixed = true;

        } else {
            vulnsLayout.setVisibility(View.VISIBLE);
        }
        return allFixed;
    }

    /**
     * Any value other than STATUS_OK or STATUS_WARNING paints the error background.
     */
    final void applyStatusBackground() {
        String status = prefs.getStatus();
        vulnerabilitiesLayout.setBackgroundColor(Color.TRANSPARENT);

        Resources resources = getResources();
        if (status.equals("STATUS_OK")) {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_normal));
        } else if (status.equals("STATUS_WARNING")) {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_warning));

        } else {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_error));

        }
    }

    /**
     * Binds vulnerabilitiesLayout again, then gives the back button a grey shadow with radius 5
     * and no offset, and attaches its listener.
     */
    private void setupBackButton() {
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);

        Button returnButton = (Button) findViewById(R.id.btn_back);

        returnButton.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));
        returnButton.setOnClickListener(new ScanResultsBackListener(this));
    }

    @Override
    protected void onResume() {
        // The check runs again on each resume, so fixes recorded while away change the row on
        // return.
        updateVulnerabilities();
        super.onResume();
    }

}
