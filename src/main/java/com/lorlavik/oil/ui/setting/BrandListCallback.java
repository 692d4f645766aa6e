/*
 * Handles the brand list request. A loading dialog shows from start to finish, the result is
 * sorted and handed to the activity for grouping by letter, and a failure shows its message as a
 * toast.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.entity.Brand;
import com.lorlavik.oil.exception.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;

class BrandListCallback extends ApiCallback {

	private final BrandListActivity activity;
	
	BrandListCallback(BrandListActivity activity) {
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
		// The result must be an ArrayList of Brand; any other type throws ClassCastException here.
		ArrayList<Brand> brands = (ArrayList<Brand>) obj;
		// Sorts in place by Brand's natural order before grouping.
		Collections.sort(brands);
		activity.groupBrandsByLetter(brands);
	}
	
	@Override
	public void onFailure(int code, String message, boolean alertMsg) {
		activity.showToast(message);
	}

}
