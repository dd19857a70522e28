/*
 * Main screen of the app: onCreate inflates the layout, makes sure the data files exist, binds
 * views and buttons, then logs a screen view, loads an interstitial ad and schedules a daily
 * update alarm. The status shown (ok, warning or threat) comes from the AppPrefs instance held in
 * scanStatus. setupViews may rewrite that status to a warning before updateStatusUi paints it, and
 * onResume repaints only when the stored status differs from currentStatus. Navigation flags an
 * activity jump for AdMetricsTracker first, and onPause reports the last user interaction time to
 * it.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.floating.action.menu.ActionButton;
import com.floating.action.menu.ActionButtonBuilder;
import com.floating.action.menu.ActionMenu;
import com.floating.action.menu.ActionMenuBuilder;
import com.floating.action.menu.ItemLayoutParams;
import com.floating.action.menu.SubActionButton;
import com.floating.action.menu.SubActionButtonBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rating.AppRater;
import com.security.antivirus.remover.cleaner.protect.av.receivers.UpdateNotificationReceiver;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistStorage;
import com.security.antivirus.remover.cleaner.protect.database.UpdateChecker;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {

    InterstitialAd interstitialAd;
    UpdateChecker updateChecker;
    TextView virusDbText;
    static int delayMillis = 5*1000;

    boolean needsRefresh;
    /**
     * Shared prefs object that holds the status, the first-run flag, scan staleness and scan time;
     * it is assigned in onCreate before setupViews, which reads it.
     */
    private AppPrefs scanStatus;
    /**
     * Last status painted on screen; refreshStatusUi compares the stored status against it to skip
     * redrawing when nothing changed.
     */
    private String currentStatus;
    private Animation pulseAnimation;

    private LinearLayout mainLayout;
    private ImageView statusImage;
    private ImageView checkButtonImage;
    private ImageView menuButton;
    private ImageView checkImage;
    private TextView statusTitle;
    private TextView statusDesc;
    private TextView lastScanText;
    
    /**
     * Chooses the update button's background in setupViews: 0 gives db_update, any other value
     * gives db_not_updated.
     */
    int dbState = 0;
    Boolean flag = false;

    /**
     * Builds an interstitial for the unit id taken from resources, with the emulator and one fixed
     * device registered as test devices. It records the load in AdMetricsTracker, starts loading,
     * then attaches the listener that handles ad events.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        // Create ad request
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
        AdRequest adRequest = builder.build();

        AdMetricsTracker.markInterstitialLoaded(this);
        // Begin loading your interstitial
        interstitialAd.loadAd(adRequest);

        // Listen for ad events
        interstitialAd.setAdListener(new MainActivityAdListener(this));
    }

    /**
     * Builds a floating action button with four sub-items (scan files, vulnerabilities, the
     * star-icon item, settings) and wires each one to its own click listener.
     */
    private void createFloatingMenu() {
        ImageView centerIcon = new ImageView(this);
        centerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_moreoverflow_normal_holo_dark));
        int fabMargin = 2;
        ActionButton menuButton = new ActionButtonBuilder(this).setMargin(fabMargin).setContentView(centerIcon).build();
        
        SubActionButtonBuilder fabMenuBuilder = new SubActionButtonBuilder(this);

        ImageView itemIcon1 = new ImageView(this);
        itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_search48));
        SubActionButton scanFilesItem = fabMenuBuilder.setContentView(itemIcon1).build();
        scanFilesItem.setLayoutParams(new ItemLayoutParams(100, 100));

        ImageView itemIcon2 = new ImageView(this);
        itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_vulne48));
        SubActionButton vulnerabilitiesItem = fabMenuBuilder.setContentView(itemIcon2).build();
        vulnerabilitiesItem.setLayoutParams(new ItemLayoutParams(100, 100));

        ImageView itemIcon3 = new ImageView(this);
        itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_star48));
        SubActionButton emailItem = fabMenuBuilder.setContentView(itemIcon3).build();
        emailItem.setLayoutParams(new ItemLayoutParams(100, 100));

        ImageView itemIcon4 = new ImageView(this);
        itemIcon4.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_settings48));
        SubActionButton settingsItem = fabMenuBuilder.setContentView(itemIcon4).build();
        settingsItem.setLayoutParams(new ItemLayoutParams(100, 100));

        // The sub-items fan out over the quarter-circle arc from -180 to -270 degrees, at the
        // medium radius from resources, around the center button.
        final ActionMenu menu = new ActionMenuBuilder(this)
                .addSubActionView(scanFilesItem)
                .addSubActionView(vulnerabilitiesItem)
                .addSubActionView(emailItem)
                .addSubActionView(settingsItem)

                        // Positioning
                .setStartAngle(-180) // from
                .setEndAngle(-270) // to
                .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
                .attachTo(menuButton)
                .build();

        scanFilesItem.setOnClickListener(new OpenScanFilesListener(this));
        vulnerabilitiesItem.setOnClickListener(new OpenVulnerabilitiesListener(this));
        // Unlike the other items, this listener also receives the menu itself.
        emailItem.setOnClickListener(new EmailClickListener(this, menu));
        settingsItem.setOnClickListener(new OpenSettingsListener(this));
    }

    /**
     * Binds the views and fills the virus database label, then settles the status before painting
     * it. A first run or a stale scan becomes a warning, and the last-scan date is shown only when
     * one is stored.
     */
    private void setupViews() {
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        checkButtonImage = (ImageView) findViewById(R.id.img_check);
        lastScanText = (TextView) findViewById(R.id.tv_lastscan);
        virusDbText =  (TextView)findViewById(R.id.tv_virusdb);
        
        // Cleared first so the label stays empty when no scan time is stored below.
        lastScanText.setText("");
        String text = getResources().getString(R.string.virus_database) + " " + AppPrefs.getVirusDbVersion(this);
        virusDbText.setText(text);
        
        Button dbUpdate = (Button) findViewById(R.id.iv_db_update);
        if (dbState == 0) {
            dbUpdate.setBackgroundResource(R.drawable.db_update);
        } else {
            dbUpdate.setBackgroundResource(R.drawable.db_not_updated);
        }
        dbUpdate.setOnClickListener(new DbUpdateClickListener(this));

        createFloatingMenu();

        // Has no scan results/or this is the first scan, thus the application
        // needs some type of status.
        // Either this is the first time we're running, or it's been a while since
        // we've last scanned, so let's show an initial warning.
        if (scanStatus.isFirstTimeRun()) {
            // The first-run flag is cleared once updateStatusUi below has shown never_scanned.
            scanStatus.setStatus("STATUS_WARNING");
        }

        // A stale scan turns ok into a warning, but a stored error is left alone so found threats
        // keep showing.
        if (scanStatus.isScanStale() && !"STATUS_ERROR".equals(scanStatus.getStatus())) {
            scanStatus.setStatus("STATUS_WARNING");
        }

        // Zero means no scan is recorded. Otherwise the epoch millis are formatted as a two-digit
        // day, a two-digit month and a four-digit year, separated by dashes.
        if (scanStatus.getScanTime() != 0) {
            Resources res = getResources();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Date date = new Date(scanStatus.getScanTime());
            lastScanText.setText(res.getString(R.string.last_scanned_on) + " " + df.format(date));
        }

        updateStatusUi();
        // From here on, a warning is described as a long time since the last scan only when the
        // scan is stale; otherwise the description keeps its earlier text.
        scanStatus.setFirstTimeRun(false);
        
    }

    /**
     * Probes the three data files by opening and closing each one. The first missing file throws,
     * which skips the rest and copies the assets to storage. Any other I/O error is only printed.
     */
    private void checkDataFiles() {
    	try {
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("tag", "File not found");
			BlacklistStorage.copyAssetsToStorage(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Paints the screen for the stored status: STATUS_OK and STATUS_WARNING get their own
     * drawables and texts, and every other value, unknown strings included, falls through to the
     * threat look. It records what it painted in currentStatus.
     */
    private void updateStatusUi() {
        String status = scanStatus.getStatus();
        // Resets the background colour before each branch sets its background drawable.
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        
        if (status.equals("STATUS_OK")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
            statusTitle.setText(res.getString(R.string.status_ok));
            statusDesc.setText(res.getString(R.string.no_threats_found));
            currentStatus = "STATUS_OK";
        } else if (status.equals("STATUS_WARNING")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
            statusTitle.setText(res.getString(R.string.status_warning));

            // If it is neither a first run nor a stale scan, the description keeps whatever text
            // it already had. For example, a warning with a fresh scan leaves statusDesc
            // unchanged.
            if (scanStatus.isFirstTimeRun()) {
                statusDesc.setText(res.getString(R.string.never_scanned));
            } else if (scanStatus.isScanStale()) {
                statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
            }

            currentStatus = "STATUS_WARNING";
        } else {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
            statusTitle.setText(res.getString(R.string.status_threat));
            statusDesc.setText(res.getString(R.string.status_threats_found));
            currentStatus = "STATUS_ERROR";
        }
    }

    /**
     * Called from onResume. The virus database label is refreshed every time, but the status
     * visuals are redrawn only when the stored status differs from currentStatus. For example, a
     * stored STATUS_ERROR while currentStatus is STATUS_OK repaints the threat look and updates
     * currentStatus first.
     */
    private void refreshStatusUi() {
        String text = getResources().getString(R.string.virus_database) + " " + AppPrefs.getVirusDbVersion(this);
        virusDbText.setText(text);
        String status = scanStatus.getStatus();
        // On the onResume right after onCreate, updateStatusUi has already set currentStatus to
        // the stored status, so this returns at once.
        if (currentStatus.equals(status)) {
            return;
        }
        currentStatus = status;
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();

        if (status.equals("STATUS_OK")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
            statusTitle.setText(res.getString(R.string.status_ok));
            statusDesc.setText(res.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
            statusTitle.setText(res.getString(R.string.status_warning));

            if (scanStatus.isFirstTimeRun()) {
                statusDesc.setText(res.getString(R.string.never_scanned));
            } else if (scanStatus.isScanStale()) {
                statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
            }
        } else {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
            checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
            statusTitle.setText(res.getString(R.string.status_threat));
            statusDesc.setText(res.getString(R.string.status_threats_found));
        }
    }
    
    /**
     * Wires the check-device layout to open the scan screen. It also starts the pulse animation on
     * the check image, which is the same img_check view held in checkButtonImage.
     */
    private void setupButtons() {
        LinearLayout checkDeviceButton = (LinearLayout) findViewById(R.id.btn_check_device);
        checkDeviceButton.setOnClickListener(new OpenScanListener(this));

        checkImage = (ImageView) findViewById(R.id.img_check);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);

        // start and configure animation
        checkImage.startAnimation(pulseAnimation);

        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new MenuClickListener(this));
    }

    /**
     * Sends one screen view hit per call. consumeFlag, keyed by the simple class name, picks the
     * name: true sends "First Time Main screen", false sends "Main screen".
     */
    private void trackScreenView() {
        AppPrefs prefs = AppPrefs.getInstance(this);

        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));
        boolean firstRun = prefs.consumeFlag(MainActivity.class.getSimpleName());

        String screenKey = firstRun ? "First Time Main screen" : "Main screen";

        // Set screen name.
        t.setScreenName(screenKey);

        // Send a screen view.
        t.send(
                new HitBuilders.AppViewBuilder().build()
        );
    }
    
    /**
     * Broadcasts to UpdateNotificationReceiver with request code 0 and no flags, so each launch
     * builds an equal PendingIntent. AlarmManager cancels any alarm already set for an equal
     * intent, so repeated launches keep a single daily alarm, counted from the current time.
     */
    private void scheduleUpdateAlarm() {
    	// Create PendingIntent
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, UpdateNotificationReceiver.class), 0);
        // Configure the alarm
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // Set inexact repeating, so we dont wake the device
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Order matters here: the layout must be set before setupViews and setupButtons look up views,
     * and scanStatus must be assigned before setupViews reads it. checkDataFiles runs ahead of
     * both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the rating prompt to appear after 4 days and 3 uses; the rate-us menu item builds
        // another rater with zero uses.
        new AppRater(this, getResources().getString(R.string.email)).setEnabled(true)
                .setDaysBeforePrompt(4)
                .setUsesUntilPrompt(3);

        // Setup our ad metrics
        AdMetricsTracker.onActivityCreate(this);

        setContentView(R.layout.activity_main);

        scanStatus = AppPrefs.getInstance(this);
        // Gives currentStatus a value before setupViews paints the screen and overwrites it.
        currentStatus = "STATUS_OK";
        needsRefresh = false;

        checkDataFiles();
        setupViews();
        setupButtons();

        trackScreenView();

        loadInterstitialAd();
       
        scheduleUpdateAlarm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    
    
    /**
     * Each navigation item flags an activity jump for AdMetricsTracker before starting its screen;
     * onResume clears that flag when this screen comes back.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

    	case R.id.menu_checkvulnerabilities:
    		AdMetricsTracker.setActivityJump(true, MainActivity.this);
    		Intent vulnerabilitiesIntent = new Intent(this, VulnerabilitiesActivity.class);
            startActivity(vulnerabilitiesIntent);
            return true;
    	case R.id.menu_scansdcard:
    		AdMetricsTracker.setActivityJump(true, MainActivity.this);
    		Intent scanFilesIntent = new Intent(this, ScanFilesActivity.class);
            startActivity(scanFilesIntent);
            return true;
    	case R.id.menu_settings:
    		AdMetricsTracker.setActivityJump(true, MainActivity.this);
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        // Builds a rater with zero uses before prompting and marks the app as rated in prefs.
        case R.id.menu_rateus:
            new AppRater(this, getResources().getString(R.string.email)).setEnabled(true)
                    .setDaysBeforePrompt(4)
                    .setUsesUntilPrompt(0);

            // Set ratedApp to True
            AppPrefs.setRatedApp(this, true);
            return true;
		default:
            return super.onOptionsItemSelected(item);
		}
	}
    
	@Override
	    public void onPause() {
	        super.onPause();
	        // lastInteractionTime is still 0 if the user has not interacted since the activity was
	        // created.
	        AdMetricsTracker.sendMetricsPing(this, lastInteractionTime);
	    }
    
    @Override
    public void onResume() {
        super.onResume();

        needsRefresh = false;

        AdMetricsTracker.disableActivityJump(this);
        refreshStatusUi();
    }

    long lastInteractionTime = 0L;

    @Override
    public void onUserInteraction() {
        // Updated on every key, touch or trackball event the system reports, before the default
        // handling runs.
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }
}
