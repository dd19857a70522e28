/*
 * Mutable holder for file scan progress: current path, files seen and matches; one instance is
 * shared and changed in place during a scan.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

public class ScanProgress {
    public ScanProgress(String filepath, int fileCount, int matchCount) {
        this.currentPath = filepath;
        this.fileCount = fileCount;
        this.matchCount = matchCount;
    }

    public String currentPath;
    public int fileCount;
    public int matchCount;
}
