/*
 * Reads blacklists from app-private storage and seeds that storage from bundled assets.
 * readBlacklist returns plain strings for the two checkers, and readBlacklistEntries hands the
 * parser an SDK level. copyAssetsToStorage copies each file in the blacklist asset folder to a
 * private file of the same name, the same names the downloader later overwrites.
 */
package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;
import android.content.res.AssetManager;

import com.security.antivirus.remover.cleaner.protect.helper.ResourceArrayParser;
import com.security.antivirus.remover.cleaner.protect.helper.StringArrayParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlacklistStorage {

    /**
     * Package-private, so the downloader writes to the same file names that the readers open.
     */
    final static String BLACKLIST_APPS = "blacklist_apps.xml";
    final static String BLACKLIST_FILES = "blacklist_files.xml";


    /**
     * Any failure, including a file that has not yet been copied or downloaded, is swallowed and
     * gives an empty list, so every lookup then reports no match.
     */
    public static List<String> readBlacklist(Context context, String blacklistName) {
        List<String> res = new ArrayList<>();

        try {
            FileInputStream fis = context.openFileInput(blacklistName);
            StringArrayParser parser = new StringArrayParser();
            res = parser.parseStrings(fis);
            fis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }


    public static List<VulnerabilityItem> readBlacklistEntries(Context context, String blacklistName, int sdkLevel) {
        List<VulnerabilityItem> res = new ArrayList<>();

        try {
            FileInputStream fis = context.openFileInput(blacklistName);
            ResourceArrayParser parser = new ResourceArrayParser();
            res = parser.parseRanges(fis, sdkLevel);
            fis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    public static void copyAssetsToStorage(Context context) {

        AssetManager assetManager = context.getAssets();
        String files[] = null;
        try {
            files = assetManager.list("blacklist");
        } catch (IOException e) {
        }

        // Each asset is copied on its own, and MODE_PRIVATE overwrites an existing file of that
        // name; an I/O error on one asset skips it and the loop moves on.
        for (String curFile : files) {

            String filename = "blacklist" + File.separator + curFile;
            try {
                InputStream in = assetManager.open(filename);
                FileOutputStream out = context.openFileOutput(curFile, Context.MODE_PRIVATE);

                copyStream(in, out);
                in.close();
                out.flush();
                out.close();

            } catch (IOException e) {
            }
        }


    }

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, which is left to the
     * caller.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
