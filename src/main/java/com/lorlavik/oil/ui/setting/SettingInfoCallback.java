/*
 * Handles the settings info request. A loading dialog shows from start to finish, and on success
 * the intro and help rows are wired up and the service phone set by the parser is shown.
 */
package com.lorlavik.oil.ui.setting;

import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiCallback;

class SettingInfoCallback extends ApiCallback {

	private final SettingActivity activity;
	
	SettingInfoCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading(null);
	}

	@Override
	public void onFinish() {
		activity.dismissLoading();
	}
	
	@Override
	public void onSuccess(Object obj) {
		// The click listeners are set here, after the data has arrived.
		activity.findViewById(R.id.intro).setOnClickListener(activity);
		activity.findViewById(R.id.help).setOnClickListener(activity);
		((TextView) activity.findViewById(R.id.phoneText)).setText(activity.servicePhone);
	}

	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
	}

}
