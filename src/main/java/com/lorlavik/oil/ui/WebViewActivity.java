/*
 * Shows a web page, taking the title and starting URL from the TITLE_KEY and URL_KEY extras.
 * JavaScript is enabled and " webview" is appended to the user agent. WebViewLinkClient handles
 * links and load errors, and WebViewProgressClient shows or hides pageLoadingDialog as the page
 * loads. Back, from the banner button or the key, steps back through the WebView history and only
 * leaves the screen when there is no history left.
 */
package com.lorlavik.oil.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.LogUtils;
import com.lorlavik.oil.widget.LoadingDialog;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;	
	/**
	 * Package-visible so WebViewProgressClient can show and dismiss it; cancelling it stops the
	 * page load through WebViewCancelListener.
	 */
	LoadingDialog pageLoadingDialog;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		webView=(WebView) findViewById(R.id.webView);
		Bundle extras = getIntent().getExtras();
		((TextView)findViewById(R.id.top_title)).setText(extras.getString("TITLE_KEY"));
		findViewById(R.id.banner_back).setOnClickListener(this);
		url=extras.getString("URL_KEY");
		
		LogUtils.logInfo("初始链接地址："+url);
		
		pageLoadingDialog=new LoadingDialog(this, "加载中");
		pageLoadingDialog.setOnCancelListener(new WebViewCancelListener(this));

		initWebView();
		webView.loadUrl(url);
	}

	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua + " webview");
		webView.setWebViewClient(new WebViewLinkClient(this));
		webView.setWebChromeClient(new WebViewProgressClient(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.banner_back : {
				goBack();
				break;
			}
		}
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			ActivityNavigator.finishWithSlideOut(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
