package com.security.antivirus.remover.cleaner.protect;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.rating.AppRater;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

/**
 * OK of the success dialog: hides the fixed card, closes the dialog, updates the empty state and,
 * while the app is not rated, asks for a rating as the home screen's "rate us" does.
 */
class RateDialogListener implements SweetAlertDialog.OnSweetClickListener
{
    final VulnerabilitiesActivity activity;
    final Context context;
    final LinearLayout layout;

    RateDialogListener(VulnerabilitiesActivity activity, Context context, LinearLayout layout)
    {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog)
    {
        // The card is hidden and the dialog dismissed before checkAllFixed runs, so that check
        // sees the card already gone.
        layout.setVisibility(View.GONE);
        sDialog.dismiss();
        activity.checkAllFixed();
        // A rating is asked for only while isRatedApp is false. The rater is set to four days
        // before the prompt and zero uses.
        if (!AppPrefs.isRatedApp(context)) {
            new AppRater(context, context.getResources().getString(R.string.email)).setEnabled(true)
                    .setDaysBeforePrompt(4)
                    .setUsesUntilPrompt(0);
        }
    }
}
