package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.security.antivirus.remover.cleaner.protect.metrics.AdMetricsTracker;

/**
 * Opens another screen of the app, marked as an activity jump for the metrics first.
 */
class OpenActivityListener implements View.OnClickListener
{
    final Activity activity;
    final Class<? extends Activity> target;

    OpenActivityListener(Activity activity, Class<? extends Activity> target)
    {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View v)
    {
        // The jump is set before startActivity, so the pause this start causes sends no metrics
        // hit. HomeTest checks that no hit goes out.
        AdMetricsTracker.setActivityJump(true, activity);
        activity.startActivity(new Intent(activity, target));
    }
}
