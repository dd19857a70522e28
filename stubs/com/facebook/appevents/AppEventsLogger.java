// Stand-in for Facebook's app-events logger: activation and deactivation are only logged.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "deactivateApp");
    }
}
