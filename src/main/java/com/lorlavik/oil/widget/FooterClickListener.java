/*
 * XListView attaches this to its footer content; the canLoadMore check keeps a tap from starting a
 * second load while one is running or during a refresh.
 */
package com.lorlavik.oil.widget;

import android.view.View;

/**
 * A tap on the list's footer loads the next page while loading more is enabled.
 */
class FooterClickListener implements View.OnClickListener {

	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.canLoadMore()) {
			listView.startLoadMore();
		}
	}

}
