package com.security.antivirus.remover.cleaner.protect;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The device's part of freeing the app caches: Robolectric's package manager never answers a
 * request to free storage, a device reports it done.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowCacheFreeingPackageManager extends ShadowApplicationPackageManager {
    /**
     * The size of the last free request. It is static, so it outlives each test until someone
     * resets it.
     */
    static long requested;

    @Override
    @Implementation
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        // Forwards to the volume overload, so both entry points record the size and answer the
        // observer.
        freeStorageAndNotify(null, freeStorageSize, observer);
    }

    @Implementation
    protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, IPackageDataObserver observer) {
        requested = freeStorageSize;
        try {
            // Reports success at once, on the calling thread, before freeStorageAndNotify returns.
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            // RemoteException is checked, so it is wrapped to fit the overridden signature.
            throw new IllegalStateException(e);
        }
    }
}
