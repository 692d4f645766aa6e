/*
 * Builds the whole dialog in the constructor from dialog_alert_layout. Each text is bound to its
 * view, and each listener is wrapped in a ConfirmButtonClickListener. contentWrap is kept for
 * later setCustomView calls.
 */
package com.lorlavik.oil.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavik.oil.R;

/**
 * Dialog with a title, a message and up to two buttons. A null or empty text hides its part. A
 * button passes the dialog to its listener, which dismisses it. The views are built here, so
 * setCustomView works before and after show().
 */
public class ConfirmDialog extends Dialog {

	private ViewGroup contentWrap;

	public ConfirmDialog(Context context, String title, String message, String leftText,
			String rightText, DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener, boolean cancelable) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.dialog_alert_layout);
		setCancelable(cancelable);
		contentWrap = (ViewGroup) findViewById(R.id.contentWrap);
		bindText(R.id.title, title);
		// The divider follows the title, so an empty title leaves no stray line.
		findViewById(R.id.titleDivider).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		bindText(R.id.content, message);
		bindText(R.id.left, leftText);
		bindText(R.id.right, rightText);
		// The left button reports BUTTON_NEGATIVE and the right one BUTTON_POSITIVE, so one
		// listener can serve both by checking which.
		findViewById(R.id.left).setOnClickListener(
				new ConfirmButtonClickListener(this, leftListener, DialogInterface.BUTTON_NEGATIVE));
		findViewById(R.id.right).setOnClickListener(
				new ConfirmButtonClickListener(this, rightListener, DialogInterface.BUTTON_POSITIVE));
	}

	private void bindText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/** Shows the view in place of the message. Null params give it the full width. */
	public void setCustomView(View view, ViewGroup.LayoutParams params) {
		// Each call replaces whatever contentWrap held before, so calling it twice leaves only the
		// latest view.
		contentWrap.removeAllViews();
		if (params == null) {
			contentWrap.addView(view);
		} else {
			contentWrap.addView(view, params);
		}
	}

}
