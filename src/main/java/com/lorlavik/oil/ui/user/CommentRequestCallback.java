/*
 * Handles the reply request sent by MyCommentListActivity.sendComment. It wraps the request in the
 * activity's loading indicator and shows the server message on failure.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

import com.lorlavik.oil.exception.ApiCallback;

class CommentRequestCallback extends ApiCallback {

    final MyCommentListActivity activity;

    CommentRequestCallback(MyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(null);
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Object result) {
        // This check must come before replyTarget is cleared below. On success the list reloads,
        // and the reply box is emptied and hidden and the keyboard closed.
        if (activity.replyTarget != null)
            activity.onRefresh();

        activity.replyTarget = null;
        activity.commentEdit.setText("");
        activity.commentEditWrap.setVisibility(View.GONE);
        activity.hideKeyboard();
    }

    @Override
    public void onFailure(int errorCode, String msg, boolean alertMsg) {
        activity.showToast(msg);
    }
}
