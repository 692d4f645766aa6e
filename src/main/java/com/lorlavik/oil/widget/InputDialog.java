/*
 * Built from dialog_edit_alert_layout, with each button given its own click class. Those classes
 * read input and listener through package access, which is why both fields are package-private and
 * final.
 */
package com.lorlavik.oil.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.lorlavik.oil.R;

/**
 * Dialog with one text field. The right button dismisses it and passes the typed text to the
 * listener; the left one only dismisses it.
 */
public class InputDialog extends Dialog {

	final EditText input;
	final OnConfirmListener listener;

	/**
	 * A cancelable dialog can also be closed with the back key, which, like the left button, never
	 * calls the listener.
	 */
	public InputDialog(Context context, OnConfirmListener listener, boolean cancelable) {
		super(context, R.style.Theme_dialog);
		this.listener = listener;
		setContentView(R.layout.dialog_edit_alert_layout);
		setCancelable(cancelable);
		input = (EditText) findViewById(R.id.input);
		findViewById(R.id.left).setOnClickListener(new InputCancelClickListener(this));
		findViewById(R.id.right).setOnClickListener(new InputConfirmClickListener(this));
	}

	public interface OnConfirmListener {

		void onConfirm(String text);

	}

}
