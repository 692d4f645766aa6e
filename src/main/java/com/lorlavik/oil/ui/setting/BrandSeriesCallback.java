/*
 * Ties one series request to BrandListActivity. The loading indicator shows on start and hides on
 * finish. A success adds the parsed list to the activity's brandSeries and refreshes
 * seriesAdapter, and a failure shows the message as a toast.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.exception.ApiCallback;

import java.util.Collection;

/**
 * Fills the series list shown by seriesAdapter.
 */
class BrandSeriesCallback extends ApiCallback {

	private final BrandListActivity activity;

	BrandSeriesCallback(BrandListActivity activity) {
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
		// Appends rather than replaces, so each success adds to what is already listed.
		activity.brandSeries.addAll((Collection) obj);
		activity.seriesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
	}

}
