/*
 * Checks each newly installed or added package against the app blacklist. If the
 * "pref_installCheck" setting is on, it posts an ongoing notification with id 1 that opens
 * ScanActivity. It then waits two seconds, looks up the package and asks BlacklistAppChecker about
 * its name. A hit sets the status to "STATUS_ERROR", opens ThreatDialogActivity and replaces
 * notification 1 with a malicious-app message. Otherwise notification 1 is replaced with a safe
 * message, and both result notifications lead to MainActivity.
 */
package com.security.antivirus.remover.cleaner.protect.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.security.antivirus.remover.cleaner.protect.MainActivity;
import com.security.antivirus.remover.cleaner.protect.R;
import com.security.antivirus.remover.cleaner.protect.ScanActivity;
import com.security.antivirus.remover.cleaner.protect.ThreatDialogActivity;
import com.security.antivirus.remover.cleaner.protect.database.BlacklistAppChecker;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

public class InstallServiceReceiver extends BroadcastReceiver {

    /**
     * These are fields, but each onReceive call fills them again; intent and pendingIntent are
     * overwritten as the flow moves from the scanning notification to the result notification.
     */
    private AppPrefs prefs;
    Intent intent;
    PendingIntent pendingIntent;
    String apkSourceDir;
    String notificationText;


    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = AppPrefs.getInstance(context);
        SharedPreferences preferences;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Install checks run unless the user has turned "pref_installCheck" off; when it is false,
        // an added package produces no notification at all.
        boolean installCheckVal = preferences.getBoolean("pref_installCheck", true);
        // The data is the package URI, such as "package:com.example.app", and this whole string is
        // what the notifications show.
        String packageName = intent.getData().toString();
        String action = intent.getAction();
        // Removal broadcasts stop here at an empty statement, so only install and add actions
        // reach the check.
        if (action.equals("android.intent.action.PACKAGE_REMOVED")) ;
        else if (action.equals("android.intent.action.PACKAGE_INSTALL") ||
                action.equals("android.intent.action.PACKAGE_ADDED")) {

            if (installCheckVal) {
                this.intent = new Intent(context, ScanActivity.class);
                this.intent.putExtra(ScanActivity.originKey, ScanActivity.appInstalledNotifOrigin);

                Resources resources = context.getResources();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder builder = new Notification.Builder(context);
                pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);

                builder.setAutoCancel(false);
                builder.setTicker(resources.getString(R.string.notifinstall_scanning) + " " + packageName);
                builder.setContentTitle(resources.getString(R.string.notifinstall_title));
                builder.setContentText(resources.getString(R.string.notifinstall_scanning) + " " + packageName);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setContentIntent(pendingIntent);
                builder.setOngoing(true);
                builder.build();

                // Both result notifications below reuse id 1, so they replace this one instead of
                // stacking beside it, and the catch cancels the same id.
                notificationManager.notify(1, builder.getNotification());

                // Blocks the receiver for two seconds before the lookup, so the scanning
                // notification stays up for at least that long.
                SystemClock.sleep(2000);
                try {


                    PackageManager pm = context.getPackageManager();
                    // Keeps the text after the last colon, so "package:com.example.app" gives
                    // "com.example.app"; a string with no colon is kept whole, because lastIndexOf
                    // returns -1 and the substring then starts at 0.
                    String installedPackageName = packageName.substring(packageName.lastIndexOf(":") + 1);
                    // Throws PackageManager.NameNotFoundException when the package is not
                    // installed, which sends control to the catch below.
                    ApplicationInfo ai = pm.getApplicationInfo(installedPackageName, 0);
                    apkSourceDir = ai.sourceDir;
                    // The verdict rests on the package name alone.
                    boolean isMalicious = BlacklistAppChecker.isBlacklistedApp(context, installedPackageName);
                    if (isMalicious) {
                        prefs.setStatus("STATUS_ERROR");
                        this.intent = new Intent(context, ThreatDialogActivity.class);
                        // Needed because the activity is started from a receiver's Context rather
                        // than from an Activity.
                        this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.intent.putExtra("EXTRA_PCK_NAME", installedPackageName);
                        context.startActivity(this.intent);

                        this.intent = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);

                        Notification.Builder builder2 = new Notification.Builder(context);

                        builder2.setAutoCancel(true);
                        // Uses the full data string, so the message starts with something like
                        // "package:com.example.app".
                        notificationText = packageName + " " + resources.getString(R.string.notifinstall_is_malicious);
                        builder2.setTicker(notificationText);
                        builder2.setContentTitle(resources.getString(R.string.notifinstall_title));
                        builder2.setContentText(notificationText);
                        builder2.setSmallIcon(R.drawable.ic_launcher);
                        builder2.setContentIntent(pendingIntent);
                        builder2.setOngoing(true);
                        builder2.build();

                        notificationManager.notify(1, builder2.getNotification());

                    } else {
                        // The clean result also leads to MainActivity, with the same request code
                        // 0, and replaces scanning notification 1.
                        this.intent = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);
                        notificationText = resources.getString(R.string.notifinstall_scan_completed) + " \n" + packageName + " " + resources.getString(R.string.notifinstall_is_safe);

                        Notification.Builder builder2 = new Notification.Builder(context);

                        builder2.setAutoCancel(true);
                        builder2.setTicker(notificationText);
                        builder2.setContentTitle(resources.getString(R.string.notifinstall_title));
                        builder2.setContentText(notificationText);
                        builder2.setSmallIcon(R.drawable.ic_launcher);
                        builder2.setContentIntent(pendingIntent);
                        builder2.setOngoing(true);
                        builder2.build();

                        notificationManager.notify(1, builder2.getNotification());


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // the check did not finish: the ongoing scanning notification goes
                    notificationManager.cancel(1);
                }

            }
        }
    }
}
