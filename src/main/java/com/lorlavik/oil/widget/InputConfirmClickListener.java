/*
 * Right button of InputDialog; reads the dialog's input and listener fields directly.
 */
package com.lorlavik.oil.widget;

import android.view.View;

/**
 * Dismisses the dialog, then passes the trimmed text on; the listener decides what an empty text
 * means.
 */
class InputConfirmClickListener implements View.OnClickListener {

	final InputDialog dialog;

	InputConfirmClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Trimming turns "  abc " into "abc", and a field of spaces only into an empty string.
		dialog.listener.onConfirm(dialog.input.getText().toString().trim());
	}

}
