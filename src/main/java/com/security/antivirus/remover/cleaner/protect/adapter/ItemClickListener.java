/*
 * Binds a row tap to its own item, so clicking opens the adapter's confirmation dialog for that
 * entry.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AppsListAdapter adapter;
    final AppsListItem item;

    ItemClickListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showConfirmDialog(item);
    }
}
