/*
 * Applies a page response to BaseXListViewFragment. On success it replaces or extends items, stops
 * both indicators, refreshes the adapter and calls onDataLoaded. On failure it toasts through the
 * fragment's activity and restores the previous page number.
 */
package com.lorlavik.oil.ui;

import android.text.TextUtils;

import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.exception.ApiCallback;

class XListViewFragmentLoadCallback extends ApiCallback {

	final BaseXListViewFragment fragment;
	final String url;

	XListViewFragmentLoadCallback(BaseXListViewFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.listView.setPullRefreshEnable(true);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		Group group;
		// With an empty url the result is ignored and ten null entries are used instead, so the
		// adapter must cope with null items.
		if (TextUtils.isEmpty(url)) {
			group = new Group();
			for (int i = 0; i < 10; i++) {

				group.add(null);

			}
		} else {
			group = (Group) result;
		}

		if (fragment.pageNumber == 1) {
			fragment.items.clear();
		}
		fragment.items.addAll(group);
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();

		// A page shorter than 10 is treated as the last one. For example, 4 items turns load-more
		// off, while 10 leaves it on.
		if (group.size() < 10) {
			fragment.listView.setPullLoadEnable(false);// 不允许上拉
		} else {
			fragment.listView.setPullLoadEnable(true);// 允许上拉
		}

		fragment.adapter.notifyDataSetChanged();
		fragment.onDataLoaded();
	}

	@Override
	public void onFailure(int errorNo, String strMsg,
			boolean alertMsg) {
		super.onFailure(errorNo, strMsg, alertMsg);
		fragment.activity.showToast(strMsg);
		fragment.pageNumber = fragment.previousPage;
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();

	}

}
