/*
 * Handles taps inside SettingActivity's logoutDialog. The choice dialog is closed first, then a
 * ConfirmDialog is shown whose right button either logs out or exits the app, depending on which
 * view was tapped. The activity field is package-visible because LogoutConfirmListener reads it.
 */
package com.lorlavik.oil.ui.setting;

import android.view.View;

import com.lorlavik.oil.widget.ConfirmDialog;

/**
 * Closes logoutDialog, then asks for confirmation before acting.
 */
class LogoutOptionClickListener implements View.OnClickListener {

	final SettingActivity activity;

	LogoutOptionClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoutDialog.dismiss();
		// For logoutOption, confirming logs out. For any other view, confirming exits the app.
		// Both dialogs show the same text.
		if (v == activity.logoutOption) {
			// The empty title hides the title row and its divider in ConfirmDialog.
			final ConfirmDialog dialog = new ConfirmDialog(activity, "", "关闭后，你的朋友可能无法接收到示例应用最近的动态，可能会影响到示例应用的使用体验",
					"取消", "确认", new CancelListener(this), new LogoutConfirmListener(this), true);
			dialog.show();
		} else {
			final ConfirmDialog dialog = new ConfirmDialog(activity, "", "关闭后，你的朋友可能无法接收到示例应用最近的动态，可能会影响到示例应用的使用体验",
					"取消", "确认", new ExitAppCancelListener(this), new ExitAppConfirmListener(this), true);
			dialog.show();
		}
	}

}
