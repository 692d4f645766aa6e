package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

import com.lorlavik.oil.MyApplication;

/**
 * Confirm button for option1Layout: closes the dialog, then logs out using the settings context.
 */
class ClearCacheListener implements DialogInterface.OnClickListener {

	private final PrivacyToggleListener owner;

	ClearCacheListener(PrivacyToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyApplication.getInstance().logout(owner.activity);
	}

}
