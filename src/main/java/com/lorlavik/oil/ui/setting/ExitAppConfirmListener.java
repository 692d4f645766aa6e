/*
 * Right button of the confirmation that LogoutOptionClickListener opens for any view other than
 * logoutOption; the dialog is dismissed before MyApplication's exitApp is called.
 */
package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

import com.lorlavik.oil.MyApplication;

/**
 * Confirm button: closes the dialog, then exits the whole app through MyApplication.
 */
class ExitAppConfirmListener implements DialogInterface.OnClickListener {

	private final LogoutOptionClickListener owner;

	ExitAppConfirmListener(LogoutOptionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyApplication.getInstance().exitApp();
	}

}
