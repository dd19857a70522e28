package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;

import java.io.File;
import java.util.List;

public class BlacklistFileChecker {

    public static boolean isBlacklistedFile(Context context, File f) {
        boolean isBlk = false;

        List<String> fileList = BlacklistStorage.readBlacklist(context, BlacklistStorage.BLACKLIST_FILES);


        isBlk = fileList.contains(f.getName());


        return isBlk;
    }
}
