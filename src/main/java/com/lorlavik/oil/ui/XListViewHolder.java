/*
 * Paged pull-to-refresh list built as a plain object rather than an activity or fragment.
 * createView inflates global_xlistview, wires up the list and returns it for the caller to place.
 * Subclasses supply the URL, the entity class, the adapter and any extra request parameters.
 * loadData is private and there is no onListReady hook, so requests start only from onRefresh and
 * onLoadMore. XListViewHolderLoadCallback applies the results and calls onDataLoaded.
 */
package com.lorlavik.oil.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.widget.XListView;

import java.util.ArrayList;

public abstract class XListViewHolder
		implements
			AdapterView.OnItemClickListener,
			XListView.OnXListViewListener {

	/**
	 * Used for inflating, as the ApiClient context and for failure toasts shown by the load
	 * callback.
	 */
	protected BaseActivity activity;
	protected XListView listView;

	protected int pageNumber = 1;
	/**
	 * Holds the page number from before the last refresh or load-more, so a failed request can
	 * restore it. For example, going from page 2 to 3 and failing leaves pageNumber at 2.
	 */
	protected int previousPage = 1;
	protected ArrayList items = new ArrayList();
	protected BaseAdapter adapter;

	public XListViewHolder(BaseActivity activity) {
		this.activity = activity;
	}

	public View createView() {
		View v = activity.getLayoutInflater().inflate(
				R.layout.global_xlistview, null);
		// The view returned by createView is this XListView found in the inflated layout.
		listView = (XListView) v.findViewById(R.id.list);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);// 不允许上拉
		listView.setPullRefreshEnable(true);// 允许下拉刷新

		items.clear();
		adapter = createAdapter();

		listView.setAdapter(adapter);
		listView.scrollTo(0, 0);
		listView.smoothScrollToPosition(0, 0);
		listView.startRefresh();// 触发刷新数据
		listView.setOnItemClickListener(this);

		return listView;
	}

	public abstract String getUrl();

	public abstract Class getEntityClass();

	public abstract BaseAdapter createAdapter();

	public abstract void fillRequestParams(ApiRequestParams params);

	private void loadData() {
		ApiRequestParams params = new ApiRequestParams();
		final String url = this.getUrl();
		final Class entityClass = this.getEntityClass();
		params.put("page", pageNumber);
		fillRequestParams(params);
		// Page 1 allows only pull-to-refresh and later pages only load-more; the callback's
		// onFinish turns refresh back on.
		if (pageNumber == 1) {
			listView.setPullLoadEnable(false);// 不允许上拉
			listView.setPullRefreshEnable(true);// 允许下拉刷新
		} else {
			listView.setPullLoadEnable(true);// 允许上拉
			listView.setPullRefreshEnable(false);// 不允许下拉刷新
		}

		ApiClient.request(activity, url, params,
				new XListViewHolderGroupParser(this, entityClass),
				new XListViewHolderLoadCallback(this, url));
	}

	/**
	 * Hook called after a successful load has updated items and notified the adapter; it does
	 * nothing by default.
	 */
	public void onDataLoaded() {

	}

	@Override
	public void onRefresh() {
		this.previousPage = pageNumber;
		pageNumber = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		this.previousPage = pageNumber;
		pageNumber++;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
