/*
 * Click handler for the floating menu's email item: it closes the menu, then hands a mailto
 * address built from a string resource to whichever app takes ACTION_SENDTO.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.floating.action.menu.ActionMenu;

/**
 * Closes the floating menu, then starts an email to the app's address.
 */
class EmailClickListener implements View.OnClickListener
{
    final MainActivity activity;
    final ActionMenu menu;

    EmailClickListener(MainActivity activity, ActionMenu menu)
    {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v)
    {
        menu.close(true);
        // ACTION_SENDTO with a mailto URI offers only mail apps; the address comes from
        // R.string.email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.email)));
        activity.startActivity(intent);
    }
}
