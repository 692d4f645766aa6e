/*
 * Keeps the page loading dialog in step with WebView progress: it is shown below 100 and dismissed
 * at 100.
 */
package com.lorlavik.oil.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewProgressClient(WebViewActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			// The isShowing and isFinishing checks skip redundant show or dismiss calls, and any
			// change once the activity is finishing.
			if (activity.pageLoadingDialog.isShowing()&&!activity.isFinishing()) {
				activity.pageLoadingDialog.dismiss();
			}
		} else {
			if (!activity.pageLoadingDialog.isShowing()&&!activity.isFinishing()) {
				activity.pageLoadingDialog.show();
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
