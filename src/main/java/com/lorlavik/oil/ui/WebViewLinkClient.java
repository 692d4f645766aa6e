package com.lorlavik.oil.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlavik.oil.util.LogUtils;

class WebViewLinkClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewLinkClient(WebViewActivity activity) {
		this.activity=activity;
	}

	/**
	 * Every link is logged and loaded in this same WebView. Returning true keeps the system from
	 * handling it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.logInfo("请求的地址："+url);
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
