/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.lorlavik.oil.ui.setting;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	private final LogoutOptionClickListener owner;

	CancelListener(LogoutOptionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
