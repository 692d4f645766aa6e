/*
 * Wraps the loading_dialog layout and keeps its message view in a field, so setMessage can change
 * the text while the dialog is showing.
 */
package com.lorlavik.oil.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorlavik.oil.R;

/**
 * Progress dialog with one line of text. The back key cancels it, so cancel listeners run; a tap
 * outside does not.
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context, String message) {
		super(context, R.style.loadDialog);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.tips_msg);
		messageView.setText(message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

}
