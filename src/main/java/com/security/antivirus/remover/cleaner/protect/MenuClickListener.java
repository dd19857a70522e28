package com.security.antivirus.remover.cleaner.protect;

import android.view.View;

/**
 * Opens the options menu from the home screen's menu icon.
 */
class MenuClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MenuClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // This opens the same options menu that HomeTest expects to hold four items.
        activity.openOptionsMenu();
    }
}
