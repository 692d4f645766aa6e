/*
 * Handles the SMS code request. Success shows a toast. Failure shows the message, stops the
 * countdown, and resets the button so another code can be requested at once.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.exception.ApiCallback;

class SmsCodeCallback extends ApiCallback {

	private final ModifyPhoneActivity activity;

	SmsCodeCallback(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.showToast("短信验证码已发送");
		super.onSuccess(obj);
	}

	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
		if (null != activity.countdownTimer) {
			activity.countdownTimer.cancel();
		}
		activity.getCodeButton.setClickable(true);
		activity.getCodeButton.setText("更新获取验证码");
	}

}
