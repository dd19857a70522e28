/*
 * Handles the dialog's ignore button: removes the item from the visible list, tells the list view
 * to redraw and closes the dialog. The full list still holds the item, so the next sort shows it
 * again.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class RemoveDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final AppsListAdapter adapter;
    final AppsListItem item;

    RemoveDialogListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.adapter.visibleItems.remove(this.item);
        this.adapter.notifyDataSetChanged();
        sweetAlertDialog.cancel();
    }
}
