/*
 * Runs the file scan screen. onCreate loads a banner ad and an interstitial ad, binds the views,
 * sends an analytics screen hit and starts the shared FileScanner with this activity as its
 * listener. onScanStarted switches to the progress layout and spins the wheel. onScanProgress
 * updates the file and match counters. onScanResult stops the wheel and then either shows the
 * loaded interstitial or swaps to the results layout through showResults. The status header is
 * drawn from AppPrefs with the same mapping the app scan screen uses.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.helper.FileScanListener;
import com.security.antivirus.remover.cleaner.protect.helper.FileScanResult;
import com.security.antivirus.remover.cleaner.protect.helper.FileScanner;
import com.security.antivirus.remover.cleaner.protect.helper.ProgressWheel;
import com.security.antivirus.remover.cleaner.protect.helper.ScanProgress;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

public class ScanFilesActivity  extends Activity implements FileScanListener {

	public static String blackAppsListKey = "AV_BLACK_APPS_LIST";
	public static String appsCacheExtra = "AV_APPS_CACHE";
	
	private ProgressWheel progressWheel;

	private TextView scanElementText;
	private TextView appsScannedText;
	private TextView threatsText;
	private ImageView backButton;
	
	private ImageView statusIcon;
	private TextView statusTitle;
	private TextView statusDesc;
	private LinearLayout scanLayout;
	
	/**
	 * The two layouts are switched in turn: onScanStarted shows only progress, and showResults
	 * shows only results.
	 */
	private LinearLayout progressLayout;
	private LinearLayout resultsLayout;
	
	private AppPrefs prefs;
	/**
	 * Set true by onScanStarted and cleared by onScanResult or by back.
	 */
	private boolean scanning = false;


	private FileScanner fileScanner = null;
	private InterstitialAd interstitialAd;

	/**
	 * Uses a local prefs rather than the field. The hit is labelled "First Time" when consumeFlag
	 * reports the flag for this class name.
	 */
	private void trackScreen() {
		AppPrefs prefs = AppPrefs.getInstance(this);
		Resources res = getResources();

		Tracker t = GoogleAnalytics.getInstance(this).newTracker(res.getString(R.string.analytics_tracking_id));
		String screenName;
		if (prefs.consumeFlag(ScanFilesActivity.class.getSimpleName())) {
			screenName = "First Time ScanFilesResultActivity screen";
		} else {
			screenName =  "ScanFilesResultActivity screen";
		}

		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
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
		adView.setAdListener(new ScanFilesLeaveAdListener(this));
	}
	/**
	 * Needs prefs to be set first, which onCreate does. A stale scan downgrades the status to
	 * warning unless it is already error. The back button gets its listener here, but
	 * onScanStarted hides it until showResults.
	 */
	private void initViews() {
		scanLayout = (LinearLayout)findViewById(R.id.scan_layout);
		// set status icon, title and description
		statusIcon = (ImageView)findViewById(R.id.iv_status);
		statusTitle = (TextView)findViewById(R.id.tv_status_title);
		statusDesc = (TextView)findViewById(R.id.tv_status_desc);
		progressLayout = (LinearLayout)findViewById(R.id.ll_progresswheel);
		resultsLayout = (LinearLayout)findViewById(R.id.ll_results);
		backButton = (ImageView)findViewById(R.id.iv_btnback);
		
		backButton.setOnClickListener(new ScanFilesHomeListener(this));

		// when scan status stale, set warning status
		if (prefs.isScanStale() && !"STATUS_ERROR".equals(prefs.getStatus())) {
			prefs.setStatus("STATUS_WARNING");
		}

		updateStatus();
		
		progressWheel = (ProgressWheel)findViewById(R.id.pw_spinner);
		
		// The wheel gets its own click listener so that taps on it go to ScanFilesNoopListener.
		progressWheel.setOnClickListener(new ScanFilesNoopListener(this));
		
		// setup callback labels
		scanElementText = (TextView)findViewById(R.id.tv_scanelement);
		appsScannedText = (TextView)findViewById(R.id.tv_appsscannedof);
		threatsText = (TextView)findViewById(R.id.tv_threats);
		// All three labels start at "0" until progress arrives.
		scanElementText.setText("0");
		appsScannedText.setText("0");
		threatsText.setText("0");
	}

	/**
	 * The listener is set before startScan so the first callbacks reach this activity.
	 */
	private void startScan() {
		fileScanner = FileScanner.getInstance(this);
		fileScanner.setListener(this);
		fileScanner.startScan();
	}

	/**
	 * Reverses what onScanStarted does: it hides the progress, shows the results and brings back
	 * the back button.
	 */
	final void showResults() {
		progressLayout.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Any value other than STATUS_OK or STATUS_WARNING takes the threat branch. Under warning, the
	 * description changes only on a first run or a stale scan.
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
	 * markInterstitialLoaded is called before loadAd, whatever the load's outcome. onScanResult
	 * checks isLoaded on this ad.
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
		interstitialAd.setAdListener(new ScanFilesAdListener(this));
	}

	// File scan listener methods


	@Override
	public void onScanStarted() {
		scanning = true;
		backButton.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();
	}

	@Override
	public void onScanResult(FileScanResult result) {
		scanning = false;
		if (result.success) {
			Log.d("FILESCAN", "file: " + result.file.toString());
		} else {
			Log.d("FILESCAN", "ERROR SCANNING " + result.error);
		}
		
		String fileCount = Integer.toString(result.count);
	
		appsScannedText.setText(fileCount);
		
		scanElementText.setText("");
		progressWheel.stopSpinning();

		// A loaded interstitial is shown and its time recorded; otherwise the results layout
		// appears at once.
		if (interstitialAd.isLoaded()){
			interstitialAd.show();
			AdMetricsTracker.saveInterstitialShownTime(System.currentTimeMillis(), this);
		} else {
			showResults();
		}
	}

	@Override
	public void onScanProgress(ScanProgress progress) {
		// The path label changes only when the file count is a multiple of 16, e.g. at files 0, 16
		// and 32, so file 17 still shows file 16's path. The counters change on every call.
		if (progress.fileCount % 16 == 0) {
			scanElementText.setText(progress.currentPath);
		}
		
		String fileCount = Integer.toString(progress.fileCount);
		String matchCount = Integer.toString(progress.matchCount);

		appsScannedText.setText(fileCount);
		threatsText.setText(matchCount);
	}

	// Activity Callbacks
	@Override
	public void onBackPressed() {
		// Runs the default back handling, then clears the flag and stops the scanner.
		super.onBackPressed();
		scanning = false;

		fileScanner.stop();

		AdMetricsTracker.enableActivityJump(this);
	}


	/**
	 * prefs must be set before initViews and trackScreen. The interstitial exists before the scan
	 * starts, so onScanResult can check it. On a new instance scanning is false, so a scan starts
	 * here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdMetricsTracker.onActivityCreate(this);
		setContentView(R.layout.activity_scanfiles);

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
		// Here the time is recorded before the default handling.
		lastInteraction = System.currentTimeMillis();
		super.onUserInteraction();
	}
}
