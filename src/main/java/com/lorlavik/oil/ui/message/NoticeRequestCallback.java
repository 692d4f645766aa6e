/*
 * Applies the outcome of one notice-page request to the fragment's list, scroll gestures and
 * data-loaded hook.
 */
package com.lorlavik.oil.ui.message;

import android.text.TextUtils;

import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.exception.ApiCallback;

class NoticeRequestCallback extends ApiCallback {

    final MessageListFragment fragment;
    final String endpoint;

    NoticeRequestCallback(MessageListFragment fragment, String endpoint){
        this.fragment = fragment;
        this.endpoint = endpoint;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        //请求结束，重新允许下拉刷新
        fragment.listView.setPullRefreshEnable(true);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        Group items;
        if (TextUtils.isEmpty(endpoint)) {
            items = new Group();
            for (int i = 0; i < 10; i++) {
                items.add(null);
            }
        } else {
            items = (Group) result;
        }
        //数据加载成功
        if(fragment.pageNumber == 1){
            fragment.items.clear();
        }
        fragment.items.addAll(items);

        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();

        //不足一页时关闭加载更多
        if(items.size() < 10){
            fragment.listView.setPullLoadEnable(false);
        }
        else{
            fragment.listView.setPullLoadEnable(true);
        }
        fragment.adapter.notifyDataSetChanged();

        fragment.onDataLoaded();
    }

    @Override
    public void onFailure(int erroCode,String strMsg,boolean alertMsg) {
        super.onFailure(erroCode, strMsg, alertMsg);

        fragment.hostActivity.showToast(strMsg);
        // Restoring pageNumber to previousPage makes the next attempt request the same page again.
        fragment.pageNumber = fragment.previousPage;

        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
