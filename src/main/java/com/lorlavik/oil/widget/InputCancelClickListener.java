/*
 * Left button of InputDialog: dismisses the dialog without calling the confirm listener, so the
 * typed text is dropped.
 */
package com.lorlavik.oil.widget;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {

	final InputDialog dialog;

	InputCancelClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
