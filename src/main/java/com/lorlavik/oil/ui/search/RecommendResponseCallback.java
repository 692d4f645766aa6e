/*
 * Receives the reply to the search-open request. On success it passes the parsed recommendation
 * rows to showRecommends; on failure it shows the reply content as a toast.
 */
package com.lorlavik.oil.ui.search;

import com.lorlavik.oil.exception.ApiCallback;

import java.util.ArrayList;

class RecommendResponseCallback extends ApiCallback {

    final SearchListActivity activity;

    RecommendResponseCallback(SearchListActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is the list of lists built by RecommendResponseParser.
        activity.showRecommends((ArrayList) result);
    }

    @Override
    public void onFailure(int statusCode, String content, boolean alertMsg) {
        activity.showToast(content);
    }

}
