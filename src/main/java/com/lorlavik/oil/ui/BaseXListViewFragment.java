/*
 * Fragment version of the paged pull-to-refresh list. Subclasses supply the URL, the entity class,
 * the adapter and any extra request parameters, and must call init with the hosting BaseActivity
 * and the fragment's inflated view. onRefresh and onLoadMore both go through loadData, which
 * requests the current page through ApiClient. XListViewFragmentLoadCallback then fills items,
 * updates the list and calls onDataLoaded.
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

public abstract class BaseXListViewFragment extends BaseFragment
		implements
			AdapterView.OnItemClickListener,
			XListView.OnXListViewListener {

	/**
	 * Set by init. It is used as the ApiClient context and by the load callback to show failure
	 * toasts, so it is null until init runs.
	 */
	protected BaseActivity activity;
	public XListView listView;
	public int pageNumber = 1;
	/**
	 * Holds the page number from before the last refresh or load-more. For example, on page 3 a
	 * load-more sets pageNumber to 4, and a failure restores 3.
	 */
	public int previousPage = 1;
	public ArrayList items = new ArrayList();
	public BaseAdapter adapter;

	public abstract String getUrl();

	public abstract Class getEntityClass();

	public abstract BaseAdapter createAdapter();

	public abstract void fillRequestParams(ApiRequestParams params);

	/** 初始化相关的东西* */
	public void init(BaseActivity mActivity, View v) {
		// init must run before any refresh or load-more, since listView and activity are null
		// until then.
		activity = mActivity;
		listView = (XListView) v.findViewById(R.id.list);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);// 不允许上拉
		listView.setPullRefreshEnable(true);// 允许下拉刷新

		items.clear();
		adapter = createAdapter();
		onListReady();

		listView.setAdapter(adapter);
		listView.scrollTo(0, 0);
		listView.smoothScrollToPosition(0, 0);
		listView.startRefresh();// 触发刷新数据
		listView.setOnItemClickListener(this);

	}

	protected void onListReady() {

	}

	public void loadData() {
		ApiRequestParams params = new ApiRequestParams();
		final String url = this.getUrl();
		final Class entityClass = this.getEntityClass();
		params.put("page", pageNumber);
		fillRequestParams(params);
		// Page 1 allows only pull-to-refresh and later pages only load-more; onFinish in the
		// callback turns refresh back on.
		if (pageNumber == 1) {
			listView.setPullLoadEnable(false);// 不允许上拉
			listView.setPullRefreshEnable(true);// 允许下拉刷新
		} else {
			listView.setPullLoadEnable(true);// 允许上拉
			listView.setPullRefreshEnable(false);// 不允许下拉刷新
		}

		ApiClient.request(activity, url, params,
				new XListViewFragmentGroupParser(this, entityClass),
				new XListViewFragmentLoadCallback(this, url));
	}

	/**
	 * Hook called by the load callback after a successful load has updated items and notified the
	 * adapter; it does nothing by default.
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
