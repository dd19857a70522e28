package com.security.antivirus.remover.cleaner.protect.helper;

import java.io.File;
import java.util.List;

/**
 * Outcome of a file scan: whether the walk ran, its message, the blacklisted files found and the
 * number of files walked.
 */
public class FileScanResult {
    public final boolean success;
    public final String error;
    /**
     * Holds only the blacklisted files. FileScanTest's five files give count 5 with two files
     * listed.
     */
    public final List<File> file;
    public final int count;

    public FileScanResult(boolean success, String error, List<File> file, int count) {
        this.success = success;
        this.error = error;
        this.file = file;
        this.count = count;
    }
}
