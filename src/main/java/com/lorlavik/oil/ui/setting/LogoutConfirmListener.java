/*
 * Right button of the confirmation that LogoutOptionClickListener opens for logoutOption. After
 * dismissing the dialog, it reaches the SettingActivity through that owner and passes it to
 * MyApplication's logout.
 */
package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

import com.lorlavik.oil.MyApplication;

/**
 * Confirm button for logoutOption: closes the dialog, then logs out using the settings context.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final LogoutOptionClickListener owner;

	LogoutConfirmListener(LogoutOptionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyApplication.getInstance().logout(owner.activity);
	}

}
