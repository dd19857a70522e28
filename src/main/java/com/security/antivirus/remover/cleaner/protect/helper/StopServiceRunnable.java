/*
 * Stops the given CleanerService when run; CleanerService posts it after a delay.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

class StopServiceRunnable implements Runnable
{
    final CleanerService service;

    StopServiceRunnable(CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
