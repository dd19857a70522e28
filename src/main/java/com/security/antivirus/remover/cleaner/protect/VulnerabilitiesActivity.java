/*
 * Lists device vulnerabilities read from "vulnerabilities.xml" for the running SDK level. Each
 * entry not yet marked fixed in AppPrefs gets a card with a defend button, and a back button
 * follows the cards. checkAllFixed rereads the file and toggles the empty-state view; it runs
 * before the cards are built and can be called again after a fix. showFixSuccess shows a success
 * dialog whose RateDialogListener receives the fixed card's layout.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistStorage;
import com.security.antivirus.remover.cleaner.protect.database.VulnerabilityItem;
import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.util.List;

public class VulnerabilitiesActivity extends Activity
{
	// actual dynamic vulnerabilities
	private LinearLayout listLayout;
	/**
	 * Shown only when every entry is fixed; only checkAllFixed changes its visibility.
	 */
	private LinearLayout emptyLayout;

	/**
	 * Converts density-independent pixels to whole pixels, truncating. For example, 32 dp at
	 * density 1.5 gives 48 px.
	 */
	private int dpToPx(int dp)
	{
		Resources r = getResources();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			dp, r.getDisplayMetrics());
	}
	
	/**
	 * Builds one card: a row holding an alert icon and the title, the description below it, and a
	 * full-width defend button. The card gets id and the button gets buttonId, so both can be
	 * found later with findViewById. The icon and text views reuse fixed resource ids, so several
	 * cards share those child ids.
	 */
	private LinearLayout createVulnerabilityView(int buttonId, int id, String vulnerabilityTitle, String vulnerabilityDescription)
	{
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setBackgroundResource(R.drawable.layout_bg_vulnerabilities); // drawable
		mainLayout.setGravity(Gravity.BOTTOM);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setId(id); // 2001 + i
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayoutParams.leftMargin = dpToPx(10);
		mainLayoutParams.rightMargin = dpToPx(10);
		mainLayoutParams.topMargin = dpToPx(5);
		mainLayoutParams.bottomMargin = dpToPx(10);
		mainLayout.setLayoutParams(mainLayoutParams);
		
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		buttonLayout.setLayoutParams(buttonLayoutParams);
		
		ImageView buttonImageView = new ImageView(this);
		buttonImageView.setId(R.id.img_alert1);
		buttonImageView.setImageResource(R.drawable.ic_dialog_alert_holo_dark);
		LinearLayout.LayoutParams buttonImageViewParams = new LinearLayout.LayoutParams(
				dpToPx(32),
				dpToPx(32));
		buttonImageViewParams.gravity = Gravity.CENTER;
		
		buttonImageView.setLayoutParams(buttonImageViewParams);
		buttonLayout.addView(buttonImageView);
		
		TextView vulnerabilityTitleTextView = new TextView(this);
		vulnerabilityTitleTextView.setId(R.id.tv_vulnerability_title1);
		vulnerabilityTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
		vulnerabilityTitleTextView.setText(vulnerabilityTitle);
		vulnerabilityTitleTextView.setTextColor(getResources().getColor(R.color.textwhitecolor));
		vulnerabilityTitleTextView.setTextSize(14);
		LinearLayout.LayoutParams vulnerabilityTitleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				dpToPx(32));
		vulnerabilityTitleTextView.setLayoutParams(vulnerabilityTitleParams);
		buttonLayout.addView(vulnerabilityTitleTextView);
		
		mainLayout.addView(buttonLayout);
		
		TextView vulnerabilityDescriptionTextView = new TextView(this);
		vulnerabilityDescriptionTextView.setId(R.id.tv_vulnerability_desc1);
		vulnerabilityDescriptionTextView.setText(vulnerabilityDescription);
		vulnerabilityDescriptionTextView.setTextColor(getResources().getColor(R.color.textwhitecolor));
		vulnerabilityDescriptionTextView.setTextSize(12);
		LinearLayout.LayoutParams vulnerabilityDescriptionTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		vulnerabilityDescriptionTextViewParams.leftMargin = dpToPx(20);
		vulnerabilityDescriptionTextViewParams.rightMargin = dpToPx(20);
		vulnerabilityDescriptionTextViewParams.topMargin = dpToPx(5);
		vulnerabilityDescriptionTextViewParams.bottomMargin = dpToPx(5);
		vulnerabilityDescriptionTextView.setLayoutParams(vulnerabilityDescriptionTextViewParams);
		mainLayout.addView(vulnerabilityDescriptionTextView);
		
		Button fixButton = new Button(this);
		fixButton.setId(buttonId); // 1001 + i
		fixButton.setBackgroundResource(R.drawable.btn_vulnfix_shape);
		fixButton.setShadowLayer(5, 0.0f, 0.0f, Color.parseColor("#A8A8A8"));
		fixButton.setText(getResources().getString(R.string.defend));
		fixButton.setTextColor(Color.parseColor("#FFFFFF"));
		fixButton.setTextSize(24);
		LinearLayout.LayoutParams fixButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dpToPx(40));
		fixButtonParams.gravity = Gravity.BOTTOM;
		fixButtonParams.bottomMargin = dpToPx(5);
		fixButtonParams.leftMargin = dpToPx(10);
		fixButtonParams.rightMargin = dpToPx(10);
		fixButtonParams.topMargin = dpToPx(8);
		fixButton.setLayoutParams(fixButtonParams);
		
		mainLayout.addView(fixButton);

        return mainLayout;
	}

    /**
     * Unlike the other screens, the label here is a fixed string rather than one built from the
     * class name.
     */
    private void trackScreen()
    {
        AppPrefs prefs = AppPrefs.getInstance(this);

        String screenName = VulnerabilitiesActivity.class.getSimpleName();
        boolean isFirstExecution = prefs.consumeFlag(screenName);

        Tracker t = GoogleAnalytics.getInstance(this).newTracker(
                getResources().getString(R.string.analytics_tracking_id));

        String value;
        if (isFirstExecution)
        {
            value = "First Time Vulnerabilites screen";
        } else
        {
            value = "Vulnerabilites screen";
        }
        t.setScreenName(value);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
	
	/**
	 * Nothing is added when checkAllFixed returns true. Otherwise each unfixed item gets a card
	 * whose ids come from its list position: the third item (i = 2) gets card id 2003 and button
	 * id 1003. Fixed items leave gaps in these ids rather than shifting the rest.
	 */
	private void addVulnerabilityViews(List<VulnerabilityItem> items)
	{
		// Also shows or hides the empty-state view as a side effect.
		if(checkAllFixed())
		{
		}
		else
		{
			for(int i = 0; i< items.size(); i++)
			{
				VulnerabilityItem item = items.get(i);
				
				// Logs every title, fixed or not, under the "PREFS" tag.
				Log.d("PREFS", "Vulnerability title: " + item.getTitle());
				if(!AppPrefs.isVulnerabilityFixed(this, item.getTitle()))
				{
					int id = 2001 + i;
					int buttonId = 1001 + i;
					LinearLayout generatedLayout = createVulnerabilityView(buttonId, id, item.getTitle(), item.getDescription());
					listLayout.addView(generatedLayout);
					
					// Found through the activity, which works because the card was attached to the
					// content view on the line before.
					Button fixButton = (Button) findViewById(buttonId);
					fixButton.setOnClickListener(new VulnerabilityItemClickListener(this, id, this, item));
				}
			}
		}
	}
	
	private void loadVulnerabilities()
	{
		// checkAllFixed performs the same read again.
		List<VulnerabilityItem> vulnerabilities = BlacklistStorage.readBlacklistEntries(this,
				"vulnerabilities.xml",
				Build.VERSION.SDK_INT);
		
		addVulnerabilityViews(vulnerabilities);
	}

	/**
	 * findViewById returns null if no view has this id, so an unknown id passes a null layout to
	 * RateDialogListener, which runs when the confirm button is pressed.
	 */
	final void showFixSuccess(int id)
	{
		final LinearLayout targetLayout = (LinearLayout) findViewById(id);

		SweetAlertDialog confirmationDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText(getString(R.string.success))
				.setContentText(getString(R.string.app_short_name) + " " + getString(R.string.successfully_fixed))
				.setConfirmText(getString(R.string.ok))
				.setConfirmClickListener(new RateDialogListener(this, this, targetLayout));

		confirmationDialog.show();
	}
	
	private void findViews()
	{
		listLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_novulnerabilities);
	}
	
	/**
	 * Rereads the list and counts the titles marked fixed. It returns true and shows the empty
	 * state when every entry is fixed, an empty list included; otherwise it hides the empty state.
	 * findViews must have run first. Entries with the same title share one fixed flag.
	 */
	final boolean checkAllFixed()
	{
		boolean result = false;
		// first check if there are other vulnerabilities we did not fix
		List<VulnerabilityItem> vulnerabilities = BlacklistStorage.readBlacklistEntries(this,
				"vulnerabilities.xml",
				Build.VERSION.SDK_INT);
		
		int vulnerabilitiesCount = 0;
		int fixedVulnerabilitiesCount = 0;
		for(int i = 0; i < vulnerabilities.size(); i++)
		{
			VulnerabilityItem item = vulnerabilities.get(i);
			vulnerabilitiesCount++;
			
			if(AppPrefs.isVulnerabilityFixed(this, item.getTitle()))
			{
				fixedVulnerabilitiesCount++;
			}
		}
		
		// all vulnerabilities fixed: show the empty state
		if(vulnerabilitiesCount == fixedVulnerabilitiesCount)
		{
			result = true;
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyLayout.setVisibility(View.GONE);
		}
		
		return result;
	}
	
	/**
	 * Appends the back button's wrapper to listLayout after any cards, so it sits at the end; when
	 * everything is fixed it is the only view this activity adds there.
	 */
	private void addBackButton()
	{
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setGravity(Gravity.BOTTOM);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.leftMargin = dpToPx(10);
		buttonLayoutParams.rightMargin = dpToPx(10);
		buttonLayoutParams.topMargin = dpToPx(10);
		buttonLayoutParams.bottomMargin = dpToPx(10);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		
		
		Button backButton = new Button(this);
		backButton.setBackgroundResource(R.drawable.btn_vulnfix_shape);
		backButton.setShadowLayer(5, 0.0f, 0.0f, Color.parseColor("#A8A8A8"));
		backButton.setText(getResources().getString(R.string.back));
		backButton.setTextColor(Color.parseColor("#FFFFFF"));
		backButton.setTextSize(24);
		backButton.setOnClickListener(new VulnerabilitiesBackClickListener(this));
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
		backButtonParams.gravity = Gravity.BOTTOM;
		backButtonParams.bottomMargin = dpToPx(5);
		backButtonParams.leftMargin = dpToPx(10);
		backButtonParams.rightMargin = dpToPx(10);
		backButtonParams.topMargin = dpToPx(8);
		backButton.setLayoutParams(backButtonParams);
		
		buttonLayout.addView(backButton);
		
		listLayout.addView(buttonLayout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        AdMetricsTracker.onActivityCreate(this);

        // setContentView must come before findViews, and findViews before loadVulnerabilities,
        // which uses both containers.
        setContentView(R.layout.activity_vulnerabilities_dynamic);

        findViews();
        
		loadVulnerabilities();
		
        trackScreen();
		
		addBackButton();
	}
}
