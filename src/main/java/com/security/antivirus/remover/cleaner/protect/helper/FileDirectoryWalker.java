/*
 * Walks a directory tree with commons-io DirectoryWalker. It collects files whose names are on the
 * file blacklist and updates the shared progress of its FileScanTask after each file. Cancelling
 * the task stops the walk at the next file.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import org.apache.commons.io.DirectoryWalker;

import com.security.antivirus.remover.cleaner.protect.database.BlacklistFileChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileDirectoryWalker extends DirectoryWalker<File> {
    final FileScanTask task;

    public FileDirectoryWalker(FileScanTask task) {
        this.task = task;
    }


    /**
     * Returns what has been collected so far; an IOException, including the CancelException thrown
     * on cancel, ends the walk and the partial list is returned.
     */
    public List<File> walkDirectory(File toWalk) {
        ArrayList<File> ret = new ArrayList<>();
        try {
            walk(toWalk, ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results) throws CancelException {
        if (task.isCancelled())
            throw new CancelException(file, depth);

        // The blacklist file is read again for each file walked.
        if (BlacklistFileChecker.isBlacklistedFile(FileScanner.appContext, file))
        {
            results.add(file);
            task.scanner.progress.matchCount++;
        }

        try {
            // A 10 ms pause per file, so 1,000 files add at least 10 seconds; an interrupt, as
            // from cancel(true), only cuts the pause short.
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
        task.scanner.progress.fileCount++;
        task.scanner.progress.currentPath = file.toString();
        task.postProgress(task.scanner.progress);

    }

    @Override
    protected void handleCancelled(File startDirectory, Collection results, CancelException cancel) {
    }
}
