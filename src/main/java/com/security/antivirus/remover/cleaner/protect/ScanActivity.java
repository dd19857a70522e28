/*
 * Runs the app-cache scan screen. onCreate loads a banner ad and an interstitial ad, binds the
 * views, records an analytics screen view and starts the shared PackageCacheScanner with this
 * activity as its listener. The scanner then calls onTotalCounted, which sets the scanning flag,
 * and onProgress, which drives the circular meter and the counters. Last it calls onScanCompleted,
 * which keeps the app list and cache size and writes the new status to AppPrefs. After that the
 * loaded interstitial is shown; if none is loaded, openResults passes only the threat entries and
 * the cache size to ScanResultsActivity and closes this screen.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.adapter.AppsListItem;
import com.security.antivirus.remover.cleaner.protect.helper.CleanerListener;
import com.security.antivirus.remover.cleaner.protect.helper.PackageCacheScanner;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.util.ArrayList;

/**
 * Receives scan callbacks from PackageCacheScanner; every callback updates views bound in
 * initViews, so the scan must not start before initViews has run.
 */
public class ScanActivity extends Activity implements CleanerListener {

    /**
     * Intent extra key for the filtered threat list; ScanResultsActivity reads the list back
     * through this same constant.
     */
    public static String blackAppsListKey = "AV_BLACK_APPS_LIST";
    /**
     * Intent extra key for the total cache size, stored as a long in bytes.
     */
    public static String appsCacheExtra = "AV_APPS_CACHE";

    /**
     * Extra key read in trackScreen; when the launching intent carries one of the two origin
     * values below, that value is sent as an extra analytics screen hit.
     */
    public static String originKey = "ORIGIN";
    public static String scanNotifOrigin = "SCAN_NOTIF";
    public static String appInstalledNotifOrigin = "APP_INSTALLED_NOTIF";

    private CircularCounter meter;
    /**
     * Read from R.array.colors in initViews; indexes 0 to 3 are used for the three rings and the
     * background, so the array needs at least four entries.
     */
    private String[] colors;

    /**
     * Obtained in startScan; it stays null until then.
     */
    private PackageCacheScanner scanner = null;

    /**
     * Replaced by the scanner's full list in onScanCompleted; openResults filters it down to
     * threats.
     */
    private ArrayList<AppsListItem> apps = new ArrayList<AppsListItem>();

    private TextView scanElementText;
    private TextView appsScannedOfText;
    private TextView cacheTotalText;
    private TextView threatsText;

    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;
    private LinearLayout scanLayout;

    private AppPrefs prefs;

    // track if a scan is in progress
    boolean scanning = false;
    /**
     * Total cache size in bytes from onScanCompleted, passed to openResults.
     */
    long cacheSize;

    private InterstitialAd interstitialAd;

    /**
     * Turns the progress into a whole percent and gives each ring a multiple of it, e.g. progress
     * 3 of max 12 gives 0.25 * 100 = 25, so the rings get 25, 50 and 75. The meter only moves
     * while scanning is true, that is between onTotalCounted and onScanCompleted.
     */
    private void updateMeter(int progress, int max) {
		int percent = Math.round(((float)progress / max) * 100);
		try {
			if (meter != null && scanning) {
				meter.setValues(percent, (percent * 2), (percent * 3));
			}
		} catch (Throwable e) {
            // ignore
		}

    }

    /**
     * Sends one screen hit, labelled "First Time" when prefs.consumeFlag reports the flag for this
     * class name. It sends a second hit named after the origin extra when that extra matches a
     * notification origin, ignoring case.
     */
    private void trackScreen() {
        prefs = AppPrefs.getInstance(this);

        Tracker t = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));

        String screenName;
        if (prefs.consumeFlag(ScanActivity.class.getSimpleName())) {
            screenName = "First Time ScanActivity screen";
        } else {
            screenName = "ScanActivity screen";
        }
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

        Bundle extras = getIntent().getExtras();
        // Starts empty, so an intent without extras sends only the main screen hit.
        String origin = "";

        if (extras != null)
            origin = extras.getString(originKey);

        if (origin.equalsIgnoreCase(scanNotifOrigin)) {
            t.setScreenName(scanNotifOrigin);
            t.send(new HitBuilders.AppViewBuilder().build());
        } else if (origin.equalsIgnoreCase(appInstalledNotifOrigin)) {
            t.setScreenName(appInstalledNotifOrigin);
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }


    /**
     * Copies only the items whose isThreat() is true, keeping scan order, and sends them with the
     * cache size to the results screen. finish() removes this screen from the back stack, so
     * pressing back on the results does not return to a finished scan.
     */
    final void openResults(final long cacheSize) {
        AdMetricsTracker.setActivityJump(true, this);
        Intent resultsIntent = new Intent().setClass(getBaseContext(), ScanResultsActivity.class);

        // only keep threats in list
        ArrayList<AppsListItem> results = new ArrayList<AppsListItem>();
        for (int i=0; i<apps.size(); i++) {
            AppsListItem app = apps.get(i);
            if (app.isThreat()) {
                results.add(app);
            }
        }
        resultsIntent.putParcelableArrayListExtra(blackAppsListKey, results);
        resultsIntent.putExtra(appsCacheExtra, cacheSize);
        startActivity(resultsIntent);
        finish();
    }

    /**
     * The request marks the emulator and one fixed device as test devices; the leave listener is
     * attached after loading starts.
     */
    private void loadBannerAd() {
        // load banner ad
        AdView adView = (AdView)findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new ScanLeaveAdListener(this));
    }

    /**
     * Needs prefs to be set first, which onCreate does. A stale scan downgrades the status to
     * warning unless it is already error, so an error stays until a clean scan replaces it.
     */
    private void initViews() {
        scanLayout = (LinearLayout)findViewById(R.id.scan_layout);
        // set status icon, title and description
        statusIcon = (ImageView)findViewById(R.id.iv_status);
        statusTitle = (TextView)findViewById(R.id.tv_status_title);
        statusDesc = (TextView)findViewById(R.id.tv_status_desc);

        // when scan status stale, set warning status
        if (prefs.isScanStale() && !"STATUS_ERROR".equals(prefs.getStatus())) {
            prefs.setStatus("STATUS_WARNING");
        }

        updateStatus();

        colors = getResources().getStringArray(R.array.colors);

        meter = (CircularCounter)findViewById(R.id.meter);
        meter.setFirstWidth(getResources().getDimension(R.dimen.first)).
                setFirstColor(Color.parseColor(colors[0])).
                setSecondWidth(getResources().getDimension(R.dimen.second)).
                setSecondColor(Color.parseColor(colors[1])).
                setThirdWidth(getResources().getDimension(R.dimen.third)).
                setThirdColor(Color.parseColor(colors[2])).
                setBackgroundColor(Color.parseColor(colors[3]));

        // setup start button
        meter.setOnClickListener(new ScanStartListener(this));

        // setup callback labels
        scanElementText = (TextView)findViewById(R.id.tv_scanelement);
        appsScannedOfText = (TextView)findViewById(R.id.tv_appsscannedof);
        cacheTotalText = (TextView)findViewById(R.id.tv_appscachetotal);
        threatsText = (TextView)findViewById(R.id.tv_threats);
        // The labels start as placeholders until the first onProgress call.
        scanElementText.setText("");
        appsScannedOfText.setText("-- / --");
        cacheTotalText.setText("--");
        threatsText.setText("0");
    }

    /**
     * The listener is set before startScan so that even the earliest callbacks reach this
     * activity.
     */
    final void startScan() {
        scanner = PackageCacheScanner.getInstance(getPackageManager(), this);
        scanner.setListener(this);
        scanner.startScan();
    }

    /**
     * Maps the stored status to the header's background, icon and texts. Any value other than
     * STATUS_OK or STATUS_WARNING, including STATUS_ERROR, takes the threat branch. Under warning,
     * the description changes only on a first run or a stale scan; otherwise the layout's own text
     * stays.
     */
    private void updateStatus() {
        String status = prefs.getStatus();
        scanLayout.setBackgroundColor(Color.TRANSPARENT);

        Resources resources = getResources();
        if (status.equals("STATUS_OK")) {
            scanLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(resources.getString(R.string.status_ok));
            statusDesc.setText(resources.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            scanLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(resources.getString(R.string.status_warning));
            if (prefs.isFirstTimeRun()) {
                statusDesc.setText(resources.getString(R.string.never_scanned));
            } else if (prefs.isScanStale()) {
                statusDesc.setText(resources.getString(R.string.long_time_since_last_scan));
            }
        } else {
            scanLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_threat));
            statusTitle.setText(resources.getString(R.string.status_threat));
            statusDesc.setText(resources.getString(R.string.status_threats_found));
        }
    }

    /**
     * markInterstitialLoaded is called before loadAd, whether or not the load later succeeds.
     * onScanCompleted reads isLoaded on this ad, so it must exist before the scan finishes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
        AdRequest adRequest = builder.build();

        AdMetricsTracker.markInterstitialLoaded(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new ScanAdListener(this));
    }

    // Cleaner Listener methods
    @Override
    public void onScanStarted() {
    }

    /**
     * Setting scanning here is what lets updateMeter draw; the total itself is not kept.
     */
    @Override
    public void onTotalCounted(int total) {
        scanning = true;
    }

    /**
     * Updates the meter, the current app name, the "progress / total" counter, the cache label and
     * the threat count on each step.
     */
    @Override
    public void onProgress(int progress, int totalAppsToScan, String appName,  long cacheSize, int threatCount) {
        updateMeter(progress, totalAppsToScan);
        scanElementText.setText(appName);
        appsScannedOfText.setText(Integer.toString(progress) + " / " + Integer.toString(totalAppsToScan));

        // Integer division rounds down to whole megabytes, e.g. 15,728,640 bytes / 1,048,576 gives
        // 15 MB, which is over 10 and turns the label orange. The color is not reset during the
        // same run.
        int cacheSizeMB = (int)(cacheSize / (1024 * 1024));
        cacheTotalText.setText(Integer.toString(cacheSizeMB) + " MB");

        if (cacheSizeMB > 10) {
            cacheTotalText.setTextColor(getResources().getColor(R.color.textorangecolor));
        }

        // The count is only written once it is above zero, so the label keeps the "0" set in
        // initViews until the first threat.
        if (threatCount > 0) {
            threatsText.setTextColor(getResources().getColor(R.color.textlightredcolor));
            threatsText.setText(Integer.toString(threatCount));
        }

    }

    @Override
    public void onCleaned(long size) {
        // formatShortFileSize gives a short, locale-aware size string for the toast.
        String sizeStr = Formatter.formatShortFileSize(this, size);
        Toast.makeText(this, getString(R.string.cache_cleaned) + " (" + sizeStr + ")", Toast.LENGTH_LONG).show();
    }

    /**
     * A threat count above zero stores STATUS_ERROR, which updateStatus shows as the threat header
     * next time; zero stores STATUS_OK. Clearing scanning stops further meter updates.
     */
    @Override
    public void onScanCompleted(ArrayList<AppsListItem> apps, long cacheSize, int threatCount) {
        this.apps = apps;
        scanElementText.setText("");
        this.cacheSize = cacheSize;
        if (threatCount > 0) {
            prefs.setStatus("STATUS_ERROR");
        } else {
            prefs.setStatus("STATUS_OK");
        }
        scanning = false;



        // A loaded interstitial is shown and its show time recorded; otherwise the results open at
        // once.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
            AdMetricsTracker.saveInterstitialShownTime(System.currentTimeMillis(), this);
        } else {
            openResults(this.cacheSize);
        }
        // The scan time is saved in both branches. openResults calls finish(), but the method
        // still runs to this line.
        prefs.setScanTime(System.currentTimeMillis());
    }


    // Activity Callbacks
    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then stops the scanner and clears the flag so
        // updateMeter ignores any late progress.
        super.onBackPressed();
        scanning = false;

        scanner.stop();

        AdMetricsTracker.enableActivityJump(this);
    }


    /**
     * prefs must be set before initViews and trackScreen use it. The interstitial is created
     * before the scan starts, so onScanCompleted can check it. On a new instance scanning is
     * false, so a scan starts here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdMetricsTracker.onActivityCreate(this);
        setContentView(R.layout.activity_scan);

        prefs = AppPrefs.getInstance(this);
        loadBannerAd();
        loadInterstitial();
        initViews();
        trackScreen();
        if (!scanning) {
            startScan();
        }
    }

    /**
     * Set by onUserInteraction and sent in onPause; it stays 0 if the user never touches the
     * screen.
     */
    long lastInteraction = 0L;

    @Override
    public void onPause() {
        super.onPause();
        AdMetricsTracker.sendMetricsPing(this, lastInteraction);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMetricsTracker.disableActivityJump(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Recorded after the default handling.
        lastInteraction = System.currentTimeMillis();
    }
}
