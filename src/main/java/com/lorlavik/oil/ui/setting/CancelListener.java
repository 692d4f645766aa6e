package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

/**
 * Cancel button: only closes the dialog.
 */
class CancelListener implements DialogInterface.OnClickListener {

	private final PrivacyToggleListener owner;

	CancelListener(PrivacyToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
