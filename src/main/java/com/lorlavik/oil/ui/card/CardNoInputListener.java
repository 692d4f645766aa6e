/*
 * Takes the text confirmed in the add-card dialog and shows a prompt if it is null or empty;
 * otherwise it passes the text unchanged to CardManageActivity.bindCard.
 */
package com.lorlavik.oil.ui.card;

import android.text.TextUtils;

import com.lorlavik.oil.widget.InputDialog;

class CardNoInputListener implements InputDialog.OnConfirmListener {

	final CardManageActivity activity;

	CardNoInputListener(CardManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(String value) {
		if (TextUtils.isEmpty(value)) {
			activity.showToast("请输入卡号");
		} else {
			activity.bindCard(value);
		}
	}

}
