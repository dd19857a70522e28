/*
 * Any broadcast it receives starts UpdateNotificationService for the scan reminder and then
 * GetServerVirusDefsService to check for new definitions; the intent's action is never checked.
 */
package com.security.antivirus.remover.cleaner.protect.av.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.antivirus.remover.cleaner.protect.av.services.GetServerVirusDefsService;
import com.security.antivirus.remover.cleaner.protect.av.services.UpdateNotificationService;

public class UpdateNotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context,UpdateNotificationService.class));
        context.startService(new Intent(context,GetServerVirusDefsService.class));
    }
}
