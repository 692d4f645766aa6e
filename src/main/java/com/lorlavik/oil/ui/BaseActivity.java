/*
 * Base for the app's activities. Each instance registers with MyApplication in onCreate and
 * removes itself in onDestroy, reports pause and resume to the Umeng analytics agent, and notifies
 * the Umeng push agent on start. It also offers shared helpers for the title bar, a reused toast,
 * a loading dialog and hiding the soft keyboard. The banner helpers look up banner_back, top_title
 * and top_right or banner_right, so they only work after setContentView has installed a layout
 * with those views.
 */
package com.lorlavik.oil.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.widget.LoadingDialog;

public class BaseActivity extends Activity {

	/**
	 * Set to this in onCreate. BaseXListViewActivity passes it to ApiClient, and
	 * ActivityCancelListener reads it.
	 */
	public BaseActivity currentActivity;
	/**
	 * Created on the first showLoading call and reused after that; dismissLoading checks for null
	 * because it may never have been created.
	 */
	private LoadingDialog loadingDialog;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		currentActivity = this;
		 
		PushAgent.getInstance(this).onAppStart();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// This is the same ApiClient.initClient call that ActivityCancelListener makes when a
		// loading dialog is cancelled.
		ApiClient.initClient(this);
		MyApplication.getInstance().removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/** 设置标题栏 */
	public void setBanner(int leftIcon, String topTitle, int rightIcon,
			View.OnClickListener onClickListener) {

		// A leftIcon of -1 hides the back button; any other value is used as a drawable resource.
		// Both buttons get the same onClickListener, so the listener has to tell them apart by
		// view id, as TempActivity does.
		if (leftIcon != -1) {
			findViewById(R.id.banner_back).setVisibility(View.VISIBLE);
			findViewById(R.id.banner_back).setOnClickListener(onClickListener);
			((ImageView) findViewById(R.id.banner_back))
					.setImageResource(leftIcon);
		} else {
			findViewById(R.id.banner_back).setVisibility(View.GONE);
		}

		// A null or empty title hides the title view instead of showing blank text.
		if (!TextUtils.isEmpty(topTitle)) {
			findViewById(R.id.top_title).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.top_title)).setText(topTitle);
		} else {
			findViewById(R.id.top_title).setVisibility(View.GONE);
		}

		if (rightIcon != -1) {
			findViewById(R.id.top_right).setVisibility(View.VISIBLE);
			findViewById(R.id.top_right).setOnClickListener(onClickListener);
			((ImageView) findViewById(R.id.top_right))
					.setImageResource(rightIcon);
		} else {
			findViewById(R.id.top_right).setVisibility(View.GONE);
		}

	}

	/** 设置标题栏 */
	public void setBannerRightText(int leftIcon, String topTitle,
			String rightText, View.OnClickListener onClickListener) {

		if (leftIcon != -1) {
			findViewById(R.id.banner_back).setVisibility(View.VISIBLE);
			findViewById(R.id.banner_back).setOnClickListener(onClickListener);
			((ImageView) findViewById(R.id.banner_back))
					.setImageResource(leftIcon);
		} else {
			findViewById(R.id.banner_back).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(topTitle)) {
			findViewById(R.id.top_title).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.top_title)).setText(topTitle);
		} else {
			findViewById(R.id.top_title).setVisibility(View.GONE);
		}

		// Unlike setBanner, the right side here is the banner_right text view, shown only when
		// rightText is non-empty.
		if (!TextUtils.isEmpty(rightText)) {
			findViewById(R.id.banner_right).setVisibility(View.VISIBLE);
			findViewById(R.id.banner_right).setOnClickListener(onClickListener);
			((TextView) findViewById(R.id.banner_right)).setText(rightText);
		} else {
			findViewById(R.id.banner_right).setVisibility(View.GONE);
		}

	}

	/** 显示提示 */
	public void showToast(String message) {
		if (toast != null) {
			// Before Ice Cream Sandwich the existing toast is cancelled before it is reused; on
			// later versions its text is updated in place.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		}

		// Null becomes empty so setText never receives null.
		if (TextUtils.isEmpty(message)) {
			message = "";
		}

		toast.setText(message);
		toast.show();
	}

	public void showLoading(String message) {
		showLoadingWithCancel(message, new ActivityCancelListener(this));
	}

	public void showLoadingWithCancel(String message,
			DialogInterface.OnCancelListener cancelListener) {
		// Only null falls back to the loading string resource; an empty message is shown as is.
		if (message == null) {
			message = this.getString(R.string.loading);
		}
		// The cancel listener is attached only when the dialog is first created, so a listener
		// passed on later calls has no effect.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, message);
			loadingDialog.setOnCancelListener(cancelListener);
			loadingDialog.show();
		} else {
			loadingDialog.show();
			loadingDialog.setMessage(message);
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** 关闭键盘 */
	public void hideKeyboard() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
