// Stand-in for the AppRater rating-prompt library: counts a use and remembers the first day it was
// made; setUsesUntilPrompt, the last setter of every chain, shows a plain rating dialog once it is
// enabled and both the days and the uses have been reached. One button opens this package's store
// page, the other writes an email.
package com.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater implements DialogInterface.OnClickListener {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final String email;
    private final long uses;
    private final long firstUse;
    private boolean enabled;
    private int daysBeforePrompt;

    public AppRater(Context context, String email) {
        this.context = context;
        this.email = email;
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        uses = prefs.getLong("uses", 0) + 1;
        firstUse = prefs.getLong("first_use", System.currentTimeMillis());
        prefs.edit().putLong("uses", uses).putLong("first_use", firstUse).commit();
    }

    public AppRater setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppRater setDaysBeforePrompt(int days) {
        this.daysBeforePrompt = days;
        return this;
    }

    public AppRater setUsesUntilPrompt(int usesUntilPrompt) {
        if (enabled && uses >= usesUntilPrompt
                && System.currentTimeMillis() - firstUse >= daysBeforePrompt * DAY_MILLIS) {
            new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, please take a moment to rate it.")
                    .setPositiveButton("Rate it", this)
                    .setNegativeButton("Email us", this)
                    .show();
        }
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = which == DialogInterface.BUTTON_POSITIVE
                ? Uri.parse("market://details?id=" + context.getPackageName())
                : Uri.parse("mailto:" + email);
        context.startActivity(new Intent(which == DialogInterface.BUTTON_POSITIVE ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, uri));
    }
}
