/*
 * An IntentService that keeps the local blacklists current. Each intent it handles reads the first
 * line of version.html from the update host and compares it with the version stored in AppPrefs.
 * When the two differ, it downloads blacklist_apps.xml and blacklist_files.xml into app-private
 * storage and records the new version only after both are saved. An IOException is logged and ends
 * the run.
 */
package com.security.antivirus.remover.cleaner.protect.av.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is used to check for updates definition file given at url path
 */
public class GetServerVirusDefsService extends IntentService {


    private static String logTag = "DB_DOWNLOAD";

    /**
     * This relative path is appended to the update host, and its ref query names this app's
     * package.
     */
    private String versionPath = "version.html?ref=" + "com.security.antivirus.remover.cleaner.protect";

    public GetServerVirusDefsService() {
        super(GetServerVirusDefsService.class.getName());
    }

    /**
     * Download version.html file to check version of virus definition
     */
    private void checkServerVersion() {
        URL url = null;
        try {
            url = new URL("http://updates.example:80/" + versionPath);
            URLConnection urlConnection = url.openConnection();
            // Both timeouts are 2000 ms, so a slow server ends in the IOException branch, which
            // only logs.
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);

            InputStream in = urlConnection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            // Only the first line counts as the version; readLine returns null for an empty body,
            // and the check below then does nothing.
            String ver = r.readLine();
            r.close();
            Log.d(logTag, "Version in server: " + ver);
            String existingVer = AppPrefs.getVirusDbVersion(getApplicationContext());

            // Any difference triggers a download, not only a higher number: server "7" against
            // stored "8" still downloads.
            if (ver != null && !ver.equals(existingVer)) {
                downloadDefinitions(ver);
            }

        } catch (MalformedURLException e) {
            Log.d(logTag, "Malformed URL: " + url);
        } catch (IOException e) {
            Log.d(logTag, "Error connecting: " + url);
        }

    }

    /**
     * Downloads database file and save
     */
    private void downloadDefinitions(String version) {


        // Paired by index with savedLabels for the log line after each save.
        String[] filesToDownload = {"blacklist_apps.xml", "blacklist_files.xml"};
        String[] savedLabels = {"Apps file saved: ", "Files file saved: "};
        String refSite = "?ref=com.security.antivirus.remover.cleaner.protect";
        try {
            for (int i = 0; i < filesToDownload.length; i++) {
                String file = filesToDownload[i];
                URL url = new URL("http://updates.example:80/" + file + refSite);
                // only the first download is logged
                if (i == 0) {
                    Log.d(logTag, "Downloading DBGetServerVirusDef: " + url);
                }


                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(2000);
                urlConnection.setConnectTimeout(2000);

                urlConnection.setRequestMethod("GET");

                urlConnection.setDoOutput(false);

                urlConnection.connect();
                // Downloaded beside the list in use, which is replaced only once the whole file is in.
                FileOutputStream fileOutput = openFileOutput(file + ".part", Context.MODE_PRIVATE);
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // read returns -1 at the end of the stream, which ends the loop, and each pass
                // writes only the bufferLength bytes just read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                getFileStreamPath(file + ".part").renameTo(getFileStreamPath(file));
                urlConnection.disconnect();
                Log.d(logTag, savedLabels[i] + file);
            }
            // Reached only if every file was downloaded. If the second file fails, the first has
            // already been renamed into place but the old version stays stored, so the next run
            // downloads both files again.
            AppPrefs.setVirusDbVersion(getApplicationContext(), version);
        } catch (IOException e) {
            Log.d(logTag, "Error:" + e);
        }


    }



    /**
     * IntentService runs this on its worker thread, one intent at a time, which keeps the network
     * calls off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        checkServerVersion();
    }
}
