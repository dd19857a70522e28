// Stand-in for Google's App Indexing API: a started or ended view is only logged.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Object API = new Object();

    public static class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action.object.name);
        }

        public static void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action.object.name);
        }
    }
}
