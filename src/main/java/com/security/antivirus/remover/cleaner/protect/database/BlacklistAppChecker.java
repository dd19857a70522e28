/*
 * Reports whether a package name appears in the stored app blacklist, which is read again on every
 * call.
 */
package com.security.antivirus.remover.cleaner.protect.database;

import android.content.Context;

public class BlacklistAppChecker {

    public static boolean isBlacklistedApp(Context context, String packageName) {

        return BlacklistStorage.readBlacklist(context, BlacklistStorage.BLACKLIST_APPS).contains(packageName);
    }
}
