/*
 * Opens the web page of a clicked recommendation, taking both the page title and the URL from the
 * SearchRemmend in the view's tag.
 */
package com.lorlavik.oil.ui.search;

import android.view.View;

import com.lorlavik.oil.entity.SearchRemmend;
import com.lorlavik.oil.util.UiUtils;

class RecommendClickListener implements View.OnClickListener {

    final SearchListActivity activity;

    RecommendClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // showRecommends sets this tag on each title view it wires to this listener.
        SearchRemmend remmend = (SearchRemmend) v.getTag();
        UiUtils.openWebView(activity.currentActivity, remmend.getText(), remmend.getUrl());
    }

}
