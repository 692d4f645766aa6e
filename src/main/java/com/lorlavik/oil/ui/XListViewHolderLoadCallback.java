/*
 * Applies a page response to XListViewHolder. On success it replaces or extends items, stops both
 * indicators, refreshes the adapter and calls onDataLoaded. On failure it toasts through the
 * holder's activity and restores the previous page number.
 */
package com.lorlavik.oil.ui;

import android.text.TextUtils;

import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.exception.ApiCallback;

class XListViewHolderLoadCallback extends ApiCallback {

	final XListViewHolder holder;
	final String url;

	XListViewHolderLoadCallback(XListViewHolder holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		holder.listView.setPullRefreshEnable(true);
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

		if (holder.pageNumber == 1) {
			holder.items.clear();
		}
		holder.items.addAll(group);
		holder.listView.stopRefresh();
		holder.listView.stopLoadMore();

		// A page shorter than 10 is treated as the last one. For example, 9 items turns load-more
		// off, while 10 leaves it on.
		if (group.size() < 10) {
			holder.listView.setPullLoadEnable(false);// 不允许上拉
		} else {
			holder.listView.setPullLoadEnable(true);// 允许上拉
		}

		holder.adapter.notifyDataSetChanged();
		holder.onDataLoaded();
	}

	@Override
	public void onFailure(int errorNo, String strMsg,
			boolean alertMsg) {
		super.onFailure(errorNo, strMsg, alertMsg);
		holder.activity.showToast(strMsg);
		holder.pageNumber = holder.previousPage;
		holder.listView.stopRefresh();
		holder.listView.stopLoadMore();

	}

}
