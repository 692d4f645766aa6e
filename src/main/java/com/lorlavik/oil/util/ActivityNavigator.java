/*
 * Wraps starting and finishing activities so that each screen change gets a slide animation. The
 * startActivity overloads all funnel into startActivityWithAnimation, passing -1 for unused
 * options, and the finish helpers end the current activity before applying the transition. -1 is
 * the shared "not set" value for flags and animations, and any negative request code means no
 * result is expected.
 */
package com.lorlavik.oil.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlavik.oil.R;

public class ActivityNavigator {
	
	public static void startActivity(Activity src, Class<?> destClass) {
		startActivityWithAnimation(src, destClass, null, -1, -1, R.anim.in_from_right, R.anim.out_to_left, false);
	}
	
	public static void startActivity(Activity src, Class<?> destClass, Bundle args, int requestCode) {
		startActivityWithAnimation(src, destClass, args, requestCode, -1, R.anim.in_from_right, R.anim.out_to_left, false);
	}
	
	public static void startActivity(Activity src, Class<?> destClass, Bundle args, int requestCode,
			int enterAnim, int exitAnim, boolean finish) {
		startActivityWithAnimation(src, destClass, args, requestCode, -1, enterAnim, exitAnim, finish);
	}
	
	/**
	 * setFlags replaces the intent's flags rather than adding to them. overridePendingTransition
	 * runs after the start call and is skipped if either animation is -1, and finish, when
	 * requested, comes last.
	 */
	public static void startActivityWithAnimation(Activity src, Class<?> destClass, Bundle args, int requestCode,
			int intentFlags, int enterAnim, int exitAnim, boolean finish) {
		Intent intent = new Intent(src, destClass);
		if (args != null) {
			intent.putExtras(args);
		}
		if (intentFlags != -1) {
			intent.setFlags(intentFlags);
		}
		
		if (requestCode < 0) {
			src.startActivity(intent);
		} else {
			src.startActivityForResult(intent, requestCode);
		}
		
		if (enterAnim != -1 && exitAnim != -1) {
			src.overridePendingTransition(enterAnim, exitAnim);
		}
		if (finish) {
			src.finish();
		}
	}
	
	public static void finishWithSlideOut(Activity activity) {
		finishWithTransition(activity, R.anim.in_from_left, R.anim.out_to_right);
	}
	
	public static void finishWithTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.finish();
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
	
	public static void setResultAndFinish(Activity activity, int resultCode, Bundle args) {
		setResultAndFinish(activity, resultCode, args, R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * The result intent is always sent, empty when args is null, so the caller's onActivityResult
	 * still receives resultCode without extras.
	 */
	public static void setResultAndFinish(Activity activity, int resultCode, Bundle args,
			int enterAnim, int exitAnim) {
		Intent result = new Intent();
		if (args != null) {
			result.putExtras(args);
		}
		activity.setResult(resultCode, result);
		activity.finish();
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
	
}
