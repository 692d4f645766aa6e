/*
 * Ties the reply box in MyCommentListActivity to the soft keyboard. The box shows while
 * ResizeLayout reports the keyboard as up and disappears when it closes.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

import com.lorlavik.oil.widget.ResizeLayout;

class CommentKeyboardListener implements ResizeLayout.OnResizeListener {

    final MyCommentListActivity activity;

    CommentKeyboardListener(MyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        activity.commentEditWrap.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden() {
        activity.commentEditWrap.setVisibility(View.GONE);
    }
}
