/*
 * Completion callback for the hidden free-storage call; it releases the latch that StorageFreeTask
 * waits on, whatever the package name or success flag.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class RemoveCompletedObserver extends IPackageDataObserver.Stub {
    final StorageFreeTask task;
    final CountDownLatch latch;

    RemoveCompletedObserver(StorageFreeTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
