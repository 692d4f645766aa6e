/*
 * Passes the comment tagged on a tapped reply button to the owning adapter's callback, and ignores
 * the tap when that callback is null.
 */
package com.lorlavik.oil.adapter;

import android.view.View;

import com.lorlavik.oil.entity.MyComment;

class CommentReplyListener implements View.OnClickListener {

	final MyCommentAdapter adapter;

	CommentReplyListener(MyCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.onReply((MyComment) v.getTag());
		}
	}
}
