package com.security.antivirus.remover.cleaner.protect;

/**
 * Opens SettingsActivity from the floating menu's settings item.
 */
class OpenSettingsListener extends OpenActivityListener
{
    /**
     * Like the other items, this marks an activity jump before SettingsActivity opens.
     */
    OpenSettingsListener(MainActivity activity)
    {
        super(activity, SettingsActivity.class);
    }
}
