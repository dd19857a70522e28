/*
 * Handles the threat dialog's ignore button: it dismisses the dialog and finishes the dialog
 * activity, leaving the named app installed.
 */
package com.security.antivirus.remover.cleaner.protect;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ThreatCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final ThreatDialogActivity activity;

    ThreatCancelListener(ThreatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog)
    {
        sDialog.cancel();
        activity.finish();
    }
}
