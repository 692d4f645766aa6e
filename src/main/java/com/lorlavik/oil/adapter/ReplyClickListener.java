/*
 * Forwards a reply-button tap to the adapter's ReplyListener along with the GasComment stored in
 * the button's tag, and does nothing when no listener was given.
 */
package com.lorlavik.oil.adapter;

import android.view.View;

import com.lorlavik.oil.entity.GasComment;

class ReplyClickListener implements View.OnClickListener {
  final GasCommentAdapter adapter;

  ReplyClickListener(GasCommentAdapter adapter) {
    this.adapter =adapter;
  }

  public void onClick(View view) {
    if (this.adapter.replyListener != null) {
      this.adapter.replyListener.onReply((GasComment) view.getTag());
    }
  }
}
