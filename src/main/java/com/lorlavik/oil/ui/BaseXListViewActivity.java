/*
 * Base for activities that show a paged, pull-to-refresh XListView. Subclasses supply the URL, the
 * entity class, the adapter and any extra request parameters. initListView wires up the list and
 * starts a refresh, and onRefresh and onLoadMore both go through loadData. loadData sends the page
 * number through ApiClient, paired with a parser that turns the response's result array into a
 * Group and a callback that fills items and updates the list.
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

public abstract class BaseXListViewActivity extends BaseActivity
		implements
			AdapterView.OnItemClickListener,
			XListView.OnXListViewListener {

	protected XListView listView;

	protected int pageNumber = 1;
	/**
	 * Holds the page number from before the last refresh or load-more, so a failed request can
	 * restore it. For example, on page 2 a load-more sets pageNumber to 3, and a failure puts it
	 * back to 2.
	 */
	protected int previousPage = 1;
	public ArrayList items = new ArrayList();
	public BaseAdapter adapter;

	public abstract String getUrl();

	public abstract Class getEntityClass();

	public abstract BaseAdapter createAdapter();

	public abstract void fillRequestParams(ApiRequestParams params);

	/** 初始化相关的东西* */
	protected void initListView() {
		// Must run after setContentView with a layout that contains R.id.list.
		listView = (XListView) findViewById(R.id.list);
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

	protected void loadData() {
		ApiRequestParams params = new ApiRequestParams();
		final String url = this.getUrl();
		final Class entityClass = this.getEntityClass();
		params.put("page", pageNumber);
		fillRequestParams(params);
		// While page 1 loads only pull-to-refresh is allowed; on later pages only load-more is
		// allowed until the callback's onFinish re-enables refresh.
		if (pageNumber == 1) {
			listView.setPullLoadEnable(false);// 不允许上拉
			listView.setPullRefreshEnable(true);// 允许下拉刷新
		} else {
			listView.setPullLoadEnable(true);// 允许上拉
			listView.setPullRefreshEnable(false);// 不允许下拉刷新
		}

		ApiClient.request(currentActivity, url, params,
				new XListViewActivityGroupParser(this, entityClass),
				new XListViewActivityLoadCallback(this, url));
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
