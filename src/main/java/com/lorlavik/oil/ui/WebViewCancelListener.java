/*
 * Stops the WebView's current page load when the activity's page loading dialog is cancelled.
 */
package com.lorlavik.oil.ui;

import android.content.DialogInterface;

class WebViewCancelListener implements DialogInterface.OnCancelListener {
	final WebViewActivity activity;

	WebViewCancelListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.webView.stopLoading();
	}
	
}
