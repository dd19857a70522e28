/*
 * Title-less activity that shows a warning dialog naming the package passed in the
 * "EXTRA_PCK_NAME" extra. The dialog's uninstall and ignore buttons are wired to
 * ThreatUninstallListener and ThreatCancelListener.
 */
package com.security.antivirus.remover.cleaner.protect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

public class ThreatDialogActivity extends Activity
{
	private void showThreatDialog(String pname)
	{
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		.setTitleText(getString(R.string.threat))
		.setContentText(pname)
		.setConfirmText(getString(R.string.uninstall))
		.setCancelText(getString(R.string.ignore))
		.showCancelButton(true)
		.setConfirmClickListener(new ThreatUninstallListener(this, pname))
		.setCancelClickListener(new ThreatCancelListener(this))
		.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before any content is added, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// An intent without extras leaves this null, and the next line then fails; a missing key
		// gives a null package name.
		Bundle extras = getIntent().getExtras();
		String pname  = extras.getString("EXTRA_PCK_NAME");
		
		showThreatDialog(pname);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
