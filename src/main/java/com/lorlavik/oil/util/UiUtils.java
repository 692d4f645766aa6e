/*
 * Small UI helpers for unit conversion, screen width, click throttling, web view launch and brand
 * icon lookup, mostly reading state from the application singleton.
 */
package com.lorlavik.oil.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.WebViewActivity;

public class UiUtils {

	/**
	 * 将dp转为px像素
	 */
	public static int dpToPx(float dp) {
		float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5 and becomes 5
		// px.
		return (int)(dp * density + 0.5f);
	}


	
	public static int getScreenWidth() {
		 Activity activity = MyApplication.getInstance().getTopActivity();
		 int width = 0;
		 // Returns 0 when there is no top activity.
		 if(activity!=null){
			 Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			width = outMetrics.widthPixels;
		 }
		return width;
	}

	private static long lastClickTime;
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 200 ms of the last accepted one returns true without moving
		// lastClickTime, so the window counts from the last accepted click. The timestamp is
		// static and shared by every caller.
		if ( 0 <timeD && timeD < 200) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void openWebView(BaseActivity activity,String name,String url) {
		Bundle args = new Bundle();
		args.putString("URL_KEY", url);
		args.putString("TITLE_KEY", name);
		ActivityNavigator.startActivity(activity, WebViewActivity.class, args, -1);
	}

	public static int getBrandIcon(String brandId){
		// Ids "1" to "6" map to fixed drawables, any other id maps to the default, and null maps
		// to a transparent color.
		if(brandId == null) return R.color.transparent;
		return brandId.equals("1")?R.drawable.oil_type8:
				brandId.equals("2")?R.drawable.oil_type7:
				brandId.equals("3")?R.drawable.oil_type6:
				brandId.equals("4")?R.drawable.oil_type3:
				brandId.equals("5")?R.drawable.oil_type1:
				brandId.equals("6")?R.drawable.oil_type4:R.drawable.oil_type_default;
	}
}
