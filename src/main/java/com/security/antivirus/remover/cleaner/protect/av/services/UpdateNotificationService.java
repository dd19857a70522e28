package com.security.antivirus.remover.cleaner.protect.av.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.security.antivirus.remover.cleaner.protect.R;
import com.security.antivirus.remover.cleaner.protect.ScanActivity;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.util.Arrays;

/**
 * This service class is used to show a notification reminding the user to scan.
 */
public class UpdateNotificationService extends Service {

    /**
     * NotificationManager used to post the scan reminder.
     */
    private NotificationManager notificationManager;

    /**
     * This method is called on bind for instance of this class, binding is not supported
     *
     * @param intent This parameter is not used
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This method will be called on creating instance of this service first time
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when the service is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the scan reminder notification when notifications are enabled and the interval has passed
     *
     * @param intent  action with this intent
     * @param flags   provides information
     * @param startId unique integer representing request
     * @return Status code
     */
    @SuppressLint("all")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Context context = this.getApplicationContext();
        final Resources resources = getResources();
        final String[] intervalNames = resources.getStringArray(R.array.pref_notif_intervals);
        final int[] intervalValues = resources.getIntArray(R.array.pref_notif_time_interval_values);
        // Default interval in seconds: 259200 is 3 days.
        float updateDuration = 259200.0F;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isNotificationEnabled = pref.getBoolean("pref_notification", true);

        if (isNotificationEnabled) {
            String durStr = pref.getString("pref_notificationInterval", "");

            // The preference stores the display name from pref_notif_intervals. Its position picks
            // the day count from pref_notif_time_interval_values, so both arrays must keep the
            // same order.
            int index = Arrays.asList(intervalNames).indexOf(durStr);
            if (index != -1) {
                // Days to seconds, for example 7 days gives 604800. The product is computed as an
                // int before widening to float.
                updateDuration = intervalValues[index] * 24 * 60 * 60;
            }


            // Nothing is posted unless AppPrefs reports that the interval has passed.
            if (AppPrefs.isNotificationDue(updateDuration, context)) {

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                int icon = R.drawable.ic_launcher;
                CharSequence tickerText = getResources().getString(R.string.notifscan_first_text);
                long when = System.currentTimeMillis();
                Intent i = new Intent(context, ScanActivity.class);
                i.putExtra(ScanActivity.originKey, ScanActivity.scanNotifOrigin);

                Notification notification = null;
                if (Build.VERSION.SDK_INT < 16) {
                    notification = new Notification(icon, tickerText, when);
                } else {
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentText(getResources().getString(R.string.notifscan_first_text))
                            .setSmallIcon(icon)
                            .setSound(soundUri)
                            .setWhen(when);
                    notification = builder.build();
                }
                // A service has no task to start into, so NEW_TASK is needed. CLEAR_TOP brings an
                // existing ScanActivity forward by finishing the activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its
                // extras are refreshed on each post.
                PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                Notification.Builder builder = new Notification.Builder(context);

                builder.setAutoCancel(true);
                builder.setTicker(getResources().getString(R.string.notifscan_first_text));
                builder.setContentTitle(resources.getString(R.string.notifscan_title));
                // notifscan_message is a format string; its placeholder receives the
                // notifinstall_title text.
                builder.setContentText(String.format(getResources().getString(R.string.notifscan_message), getResources().getString(R.string.notifinstall_title)));
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setContentIntent(pi);
                builder.setOngoing(true);
                builder.build();
                Notification notification2 = builder.getNotification();

                // Id 0 differs from the install check's id 1, so the reminder and an install
                // result can be shown together.
                notificationManager.notify(0, notification2);
            }
        }

        // stopSelf(startId) stops the service only if no newer start request has arrived.
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

}
