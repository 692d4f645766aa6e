/*
 * Applies a page response to BaseXListViewActivity. On success it replaces or extends items, stops
 * both indicators and refreshes the adapter. On failure it shows the message and restores the
 * previous page number. onFinish turns pull-to-refresh back on.
 */
package com.lorlavik.oil.ui;

import android.text.TextUtils;

import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.exception.ApiCallback;

class XListViewActivityLoadCallback extends ApiCallback {

	final BaseXListViewActivity activity;
	final String url;

	XListViewActivityLoadCallback(BaseXListViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.setPullRefreshEnable(true);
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

		if (activity.pageNumber == 1) {
			activity.items.clear();
		}
		activity.items.addAll(group);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();

		// A page shorter than 10 is treated as the last one. For example, 7 items turns load-more
		// off, while 10 leaves it on.
		if (group.size() < 10) {
			activity.listView.setPullLoadEnable(false);// 不允许上拉
		} else {
			activity.listView.setPullLoadEnable(true);// 允许上拉
		}

		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int errorNo, String strMsg,
			boolean alertMsg) {
		super.onFailure(errorNo, strMsg, alertMsg);
		activity.showToast(strMsg);
		activity.pageNumber = activity.previousPage;
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();

	}

}
