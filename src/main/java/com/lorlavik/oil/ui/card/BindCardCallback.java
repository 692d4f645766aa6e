/*
 * Handles the server's reply to the card-binding request sent by CardManageActivity.bindCard. It
 * shows the activity's loading indicator while the call runs and hides it when the call finishes.
 * On success it puts the new card number at the top of the shown list.
 */
package com.lorlavik.oil.ui.card;

import com.lorlavik.oil.exception.ApiCallback;

class BindCardCallback extends ApiCallback {

	final CardManageActivity activity;
	final String cardNo;

	BindCardCallback(CardManageActivity activity, String cardNo) {
		this.activity = activity;
		this.cardNo = cardNo;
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
	public void onSuccess(Object result) {
		activity.showToast("绑定成功");
		// items is the same list given to CardListAdapter in createAdapter, so inserting at index
		// 0 shows the new card first without reloading; the adapter only redraws after
		// notifyDataSetChanged.
		activity.items.add(0, cardNo);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int code, String msg, boolean alertMsg) {
		// The server message is shown whatever alertMsg says.
		activity.showToast(msg);
	}

}
