/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	DismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
