/*
 * Handles the car type request. A loading dialog shows from start to finish, and the results are
 * added to the activity's list and its adapter is refreshed.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.exception.ApiCallback;

import java.util.Collection;

class CarListCallback extends ApiCallback {

	private final CarListActivity activity;

	CarListCallback(CarListActivity activity) {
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

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		// Adds to the existing list rather than replacing it, so a second success appends the
		// items again.
		activity.carTypes.addAll((Collection) obj);
		activity.carAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
	}

}
