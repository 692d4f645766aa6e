package com.lorlavik.oil.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlavik.oil.util.LogUtils;

class WebViewLinkClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewLinkClient(WebViewActivity activity) {
		this.activity=activity;
	}

	/**
	 * Every link is logged. Web links load in this same WebView; phone, mail and app links go to
	 * the app that handles them, and the page stays. Returning true keeps the WebView from
	 * handling it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.logInfo("请求的地址："+url);
		if (!URLUtil.isNetworkUrl(url)) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// No app handles the link; the page stays as it is.
			}
			return true;
		}
		activity.webView.loadUrl(url);
		return true;
	}

	/**
	 * The WebView is hidden and a toast is shown. Nothing on this screen makes it visible again.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		view.setVisibility(View.GONE);
		activity.showToast("连接失败，请稍后再试");
	}
}
