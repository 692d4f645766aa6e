/*
 * Bridges a plain view click to the DialogInterface style. ConfirmDialog builds one per button
 * with BUTTON_NEGATIVE or BUTTON_POSITIVE, and a tap calls the listener without closing the dialog
 * itself.
 */
package com.lorlavik.oil.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a ConfirmDialog button tap to the caller's listener with the dialog and the button.
 */
class ConfirmButtonClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	ConfirmButtonClickListener(ConfirmDialog dialog, DialogInterface.OnClickListener listener,
			int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, which);
	}

}
