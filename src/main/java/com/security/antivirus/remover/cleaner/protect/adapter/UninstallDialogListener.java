/*
 * Handles the dialog's uninstall button: asks the system to delete the item's package, then hides
 * the entry, redraws the list and closes the dialog.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class UninstallDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final AppsListAdapter adapter;
    final AppsListItem item;

    UninstallDialogListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        // The URI names the package, for example package:com.example.app, which ACTION_DELETE uses
        // to open the system uninstall screen.
        intent.setData(Uri.parse("package:" + this.item.getPackageName()));
        this.adapter.context.startActivity(intent);
        // The entry is hidden as soon as the uninstall screen is launched, whatever the user then
        // chooses there.
        this.adapter.visibleItems.remove(this.item);
        this.adapter.notifyDataSetChanged();
        sweetAlertDialog.cancel();
    }
}
