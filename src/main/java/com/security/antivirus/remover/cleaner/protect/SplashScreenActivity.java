/*
 * Splash screen that shows the title, starts an interstitial load and a background task, and later
 * opens MainActivity at most once. When the task completes, two timers start: 3 s later the ad is
 * shown if it has loaded, and 8 s later the main screen opens if the ad still has not loaded.
 * SplashAdListener opens the main screen when the ad closes or fails to load, and the navigated
 * flag stops a second start. Analytics, app-event logging and App Indexing follow the lifecycle.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

public class SplashScreenActivity extends FragmentActivity
{
    private TextView titleTopView;
	private TextView titleBottomView;
	private TextView descriptionView;

	// Client for the App Indexing API.
	private GoogleApiClient apiClient;

    /**
     * Sends one Analytics screen view, prefixed with "First Time " when AppPrefs.consumeFlag
     * reports a first visit for this screen name.
     */
    private void trackScreen()
    {
        AppPrefs prefs = AppPrefs.getInstance(this);

        String screenName = SplashScreenActivity.class.getSimpleName();
        boolean isFirstExecution = prefs.consumeFlag(screenName);

        // GA Version
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(
                getResources().getString(R.string.analytics_tracking_id));

        String value;
        if (isFirstExecution)
        {
            value = "First Time " + screenName + " screen";
        } else
        {
            value = screenName + " screen";
        }
        t.setScreenName(value);
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Set in loadInterstitialAd during onCreate. The timers start from a UI-thread callback that
     * runs after onCreate returns, so this field is set before they read it.
     */
    InterstitialAd interstitialAd;

    /**
     * Set by SplashShowAdRunnable once the wait has passed. An ad that finishes loading after that
     * is shown at once by SplashAdListener.onAdLoaded.
     */
    boolean shouldShowAd = false;
    /**
     * Guards openMainActivity so the main screen is started at most once; onDestroy sets it as
     * well.
     */
    private boolean navigated = false;

    /**
     * Both timers start together, so the 8000 ms timeout lands 5000 ms after the 3000 ms show
     * attempt.
     */
    private static final int INTERSTITIAL_WAIT_PERIOD = 3000; // miliseconds
    private static final int INTERSTITIAL_CLOSE_PERIOD = 8000; // miliseconds

    /**
     * Separate handlers let openMainActivity and onDestroy cancel every pending runnable with
     * removeCallbacksAndMessages(null).
     */
    private Handler showAdHandler = new Handler();
    private Handler timeoutHandler = new Handler();

	final void scheduleAdShow()
    {
        showAdHandler.postDelayed(new SplashShowAdRunnable(this),
                INTERSTITIAL_WAIT_PERIOD);
    }

	/**
	 * The timeout only navigates when the ad has not loaded. A loaded ad leads to MainActivity
	 * through SplashAdListener.onAdClosed instead.
	 */
	final void scheduleTimeout()
    {
        timeoutHandler.postDelayed(new SplashTimeoutRunnable(this),
                INTERSTITIAL_CLOSE_PERIOD);
    }

	/**
	 * Runs once: later ad callbacks find navigated set. Clears both handlers, so a pending show or
	 * timeout cannot fire after navigation and start MainActivity a second time.
	 */
	final void openMainActivity()
    {
        if (navigated)
            return;
        navigated = true;
        showAdHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);

        AdMetricsTracker.setActivityJump(true, this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.push_left_out);
        finish();
    }

    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();

        // The loaded mark is set when the request starts, before any result arrives;
        // SplashAdListener clears it when the ad is closed.
        AdMetricsTracker.markInterstitialLoaded(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SplashAdListener(this));
    }

	/**
	 * Inflates the splash layout and applies the two bundled asset fonts to the title and
	 * description views.
	 */
	public void initViews() 
	{
		setContentView(R.layout.activity_splash);
		
		titleTopView = (TextView) findViewById(R.id.tv_app_title_top);
		titleBottomView = (TextView) findViewById(R.id.tv_app_title_bottom);
		descriptionView = (TextView) findViewById(R.id.tv_splash_description);
		
		Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/rockwell_bold.ttf");
		titleTopView.setTypeface(bold, Typeface.BOLD);
		titleBottomView.setTypeface(bold, Typeface.NORMAL);
		
		bold = Typeface.createFromAsset(getAssets(), "fonts/rockwell_regular.ttf");
		descriptionView.setTypeface(bold, Typeface.NORMAL);
	}

	/**
	 * Builds the App Indexing view action for this screen.
	 */
	public Action buildAppIndexAction()
	{
		// TODO: If you're logging an action on this object, change the URL to match
		// the http URL for this page.
		Uri appUri = Uri.parse("http://[ENTER-YOUR-URL-HERE]");

		Thing object = new Thing.Builder()
				.setName("SplashScreen Page") // TODO: Define a title for the content shown.
				.setUrl(appUri)
				.build();

		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 restarts both splash timers, the same steps SplashLicenseTask takes when
		// it finishes. Any other code goes to the superclass.
		switch(requestCode)
		{
			case 1:
                scheduleAdShow();
                scheduleTimeout();
				break;
			default:
                super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		String data = intent.getDataString();

		if(Intent.ACTION_VIEW.equals(action) && data != null)
		{
	
		}
		
		initViews();

        // The task's completion, not onCreate, starts the ad and timeout timers.
        new SplashLicenseTask(this)
                .execute(new String[]{"http://licensing.example/"
                        + getApplicationContext().getPackageName() + "/license.html"});
		
		// Loading begins while the task runs, so the ad gets at least the 3 s wait before a show
		// is attempted.
		loadInterstitialAd();

        trackScreen();
        AdMetricsTracker.onAppStart(this);

		// Created here and connected in onStart, so the App Indexing start and end calls bracket
		// the screen's visible period.
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		apiClient.connect();
		AppIndex.AppIndexApi.start(apiClient, buildAppIndexAction());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		AppIndex.AppIndexApi.end(apiClient, buildAppIndexAction());
		apiClient.disconnect();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Leaving the splash screen, by Back too, cancels the pending timers and later ad callbacks.
		navigated = true;
		showAdHandler.removeCallbacksAndMessages(null);
		timeoutHandler.removeCallbacksAndMessages(null);
	}
}
