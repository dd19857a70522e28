/*
 * Keeps the scan results status background in step with the adapter. Every data change reapplies
 * the background, and once the list is empty the saved status becomes "STATUS_OK" and the
 * background is applied again.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.database.DataSetObserver;

class ScanResultsDataObserver extends DataSetObserver {
    final ScanResultsActivity activity;

    ScanResultsDataObserver(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
        activity.applyStatusBackground();

        if(activity.adapter.getCount() == 0)
        {
            activity.prefs.setStatus("STATUS_OK");
            activity.applyStatusBackground();
        }
    }
}
