package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.entity.Brand2;
import com.lorlavik.oil.exception.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the brand list and hands it to the activity, sorted and grouped by letter.
 */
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
		ArrayList<Brand2> brands = (ArrayList<Brand2>) obj;
		// Sorts in place by Brand2's natural order before grouping.
		Collections.sort(brands);
		activity.groupBrandsByLetter(brands);
	}
	
	@Override
	public void onFailure(int code, String message, boolean isFinish) {
		activity.showToast(message);
	}

}
