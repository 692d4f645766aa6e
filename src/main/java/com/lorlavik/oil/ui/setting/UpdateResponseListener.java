/*
 * Handles the outcome of an update check. If a newer version exists the update dialog is shown; if
 * not, a toast says the app is current. Any other status only dismisses the loading dialog.
 */
package com.lorlavik.oil.ui.setting;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class UpdateResponseListener implements UmengUpdateListener {

	private final SettingActivity settingActivity;
	private final Activity context;

	/**
	 * The dialog is shown on the context activity, which is held apart from the settings activity.
	 */
	UpdateResponseListener(SettingActivity settingActivity, Activity context) {
		this.settingActivity = settingActivity;
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateResponse) {
		switch (updateStatus) {
		case UpdateStatus.Yes:
			// Returns early when the screen is closing, which also skips the final dismiss.
			if (settingActivity.isFinishing()) {
				return;
			}
			settingActivity.dismissLoading();
			UmengUpdateAgent.showUpdateDialog(context, updateResponse);
			break;
		case UpdateStatus.No:
			if (settingActivity.isFinishing()) {
				return;
			}
			settingActivity.dismissLoading();
			settingActivity.showToast("当前版本为最新版");
			break;
		}

		// Dismisses loading for every other status, and again after the two cases above.
		settingActivity.dismissLoading();
	}

}
