/*
 * Handles the threat dialog's uninstall button. It asks the system to remove the named package,
 * then dismisses the dialog while the activity stays open.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ThreatUninstallListener implements SweetAlertDialog.OnSweetClickListener {
    final ThreatDialogActivity activity;
    final String packageName;

    ThreatUninstallListener(ThreatDialogActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog)
    {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        // ACTION_DELETE identifies the app to remove by a "package:" URI, for example
        // package:com.example.app.
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);

        sDialog.cancel();
    }
}
