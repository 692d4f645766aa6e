/*
 * Handles the phone change request. On success it stores the new number in the saved user, shows a
 * success toast, and closes both this screen and the one below it.
 */
package com.lorlavik.oil.ui.setting;

import android.app.Activity;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.user.UserSession;

import java.util.List;

class ChangePhoneCallback extends ApiCallback {

	private final ModifyPhoneActivity activity;

	ChangePhoneCallback(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showLoading(null);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoading();
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		User user = UserSession.getUser();
		// Takes the number from the activity's phone field, not from the response.
		user.setMobile(activity.phone);
		UserSession.saveUser(user);
		activity.showToast("修改成功");
		// Finishes the second-to-last entry in the application's activity list, so that list needs
		// at least two entries.
		List<Activity> list = MyApplication.getInstance().getActivities();
		list.get(list.size() - 2).finish();
		activity.finish();
	}

	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
	}

}
