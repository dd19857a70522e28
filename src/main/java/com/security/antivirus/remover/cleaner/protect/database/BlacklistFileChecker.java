/*
 * Checks a file against the stored file blacklist by its bare name, so that name matches in any
 * directory; the list is re-read on each call.
 */
package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;

import java.io.File;
import java.util.List;

public class BlacklistFileChecker {

    public static boolean isBlacklistedFile(Context context, File f) {
        List<String> fileList = BlacklistStorage.readBlacklist(context, BlacklistStorage.BLACKLIST_FILES);

        return fileList.contains(f.getName());
    }
}
