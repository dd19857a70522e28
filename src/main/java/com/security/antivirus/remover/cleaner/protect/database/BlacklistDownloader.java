/*
 * Fetches a version string from a server and, when it differs from the stored one, downloads the
 * app and file blacklists into private storage. checkForUpdate is the entry point and calls
 * downloadDatabases only on a version change. The new version is saved to preferences only after
 * both lists are written. The returned count is the bytes downloaded, 0 when nothing changed, or
 * -1 on an I/O error.
 */
package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;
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

public class BlacklistDownloader {


    private Context context;

    public BlacklistDownloader(Context context) {
        this.context = context;
    }


    /**
     * Downloads both lists in turn and returns their combined byte count, or -1 if any I/O step
     * throws. If the first list is replaced and the second then fails, the first stays replaced
     * while the stored version stays old.
     */
    private long downloadDatabases(String version) {
        long totalBytes = 0;

        try {

            URL dbUrl = new URL("http://dbserver.example:80/blacklist_apps.xml?ref=com.security.antivirus.remover.cleaner.protect");
            Log.d("DB_DOWNLOAD", "Downloading DB:Downloader " + dbUrl);

            HttpURLConnection con = (HttpURLConnection) dbUrl.openConnection();
            // Two-second connect and read timeouts bound how long a stalled server can hold the
            // caller; a timeout arrives as an IOException and yields -1.
            con.setReadTimeout(2000);
            con.setConnectTimeout(2000);
            con.setRequestMethod("GET");

            con.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            con.setRequestProperty("Accept", "*/*");

            con.setDoOutput(false);
            con.connect();

            // Where to store the downloaded file?
            String targetFileName = BlacklistStorage.BLACKLIST_APPS;

            Log.d("DB_DOWNLOAD", "Downloading FILENAME " + targetFileName);

            // Downloaded beside the list in use, which is replaced only once the whole file is in.
            FileOutputStream f = context.openFileOutput(targetFileName + ".part", Context.MODE_PRIVATE);
            Log.d("DB_DOWNLOAD", "Before Opening downloaded files " + targetFileName);
            // Asking for the response code completes the request; for an error status,
            // HttpURLConnection's getInputStream below throws, so the .part file is never renamed.
            Log.d("DB_DOWNLOAD", "uconn.getResponseCode(); " + con.getResponseCode());
            InputStream in = con.getInputStream();
            Log.d("DB_DOWNLOAD", "After Opening downloaded files " + targetFileName);

            byte[] buffer = new byte[1024];
            int bufferLength = 0; // used to store a temporary size of the buffer
            // read returns -1 at end of stream, and the > 0 test ends the loop there; totalBytes
            // keeps adding across both files.
            while ((bufferLength = in.read(buffer)) > 0) {
                f.write(buffer, 0, bufferLength);
                totalBytes += bufferLength;
            }
            f.close();
            // Moves the finished .part file onto the name that BlacklistStorage opens.
            context.getFileStreamPath(targetFileName + ".part").renameTo(context.getFileStreamPath(targetFileName));
            con.disconnect();
            Log.d("DB_DOWNLOAD", "Apps file saved: " + targetFileName);


            // ---------- Download files database -----------

            dbUrl = new URL("http://dbserver.example:80/blacklist_files.xml?ref=com.security.antivirus.remover.cleaner.protect");

            Log.d("DB_DOWNLOAD", "Downloading DB: " + dbUrl);

            // The second request reuses the same variables but sets no User-Agent or Accept
            // header.
            con = (HttpURLConnection) dbUrl.openConnection();
            con.setReadTimeout(2000);
            con.setConnectTimeout(2000);
            con.setRequestMethod("GET");

            con.setDoOutput(false);
            con.connect();

            // Where to store the downloaded file?
            targetFileName = BlacklistStorage.BLACKLIST_FILES;

            f = context.openFileOutput(targetFileName + ".part", Context.MODE_PRIVATE);
            in = con.getInputStream();

            buffer = new byte[1024];
            bufferLength = 0; // used to store a temporary size of the buffer

            while ((bufferLength = in.read(buffer)) > 0) {
                f.write(buffer, 0, bufferLength);
                totalBytes += bufferLength;
            }
            f.close();
            context.getFileStreamPath(targetFileName + ".part").renameTo(context.getFileStreamPath(targetFileName));
            con.disconnect();
            Log.d("DB_DOWNLOAD", "Files file saved: " + targetFileName);

            // Saved only after both files are in place, so a failure on either download keeps the
            // old version and the next checkForUpdate downloads again.
            AppPrefs.setVirusDbVersion(context, version);

        } catch (IOException e) {
            Log.d("DB_DOWNLOAD", "Error:" + e);
            totalBytes = -1;
        }


        return totalBytes;
    }

    /**
     * Reads the first line of the version response and compares it with the stored version. It
     * returns 0 when they match or the body is empty, the downloaded byte count on a change, and
     * -1 on an I/O failure; the boxed result is never null.
     */
    public Long checkForUpdate() {
        long totalBytes = 0;

        URL updateVersionUrl = null;
        try {
            updateVersionUrl = new URL("http://dbserver.example:80/version.html?ref=com.security.antivirus.remover.cleaner.protect");
            URLConnection connection = updateVersionUrl.openConnection();
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(2000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            connection.setRequestProperty("Accept", "*/*");
            InputStream in = connection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String version = br.readLine();
            br.close();
            Log.d("DB_DOWNLOAD", "Version in server: " + version);

            // A null first line counts as no update; the comparison is exact, so any difference,
            // even whitespace, starts a download.
            if (version != null && !version.equals(AppPrefs.getVirusDbVersion(context))) {
                totalBytes = downloadDatabases(version);
            }

        } catch (MalformedURLException e) {
            // A malformed URL leaves totalBytes at 0, the same value as no update.
            Log.d("DB_DOWNLOAD", "Malformed URL: " + updateVersionUrl);
        } catch (IOException e) {
            Log.d("DB_DOWNLOAD", "Error connecting: " + updateVersionUrl);
            totalBytes = -1;
        }
        return totalBytes;
    }

}
