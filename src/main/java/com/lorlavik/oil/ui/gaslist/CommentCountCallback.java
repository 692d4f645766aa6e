/*
 * Completes a comment or reply submission on the detail page. When a reply target is set,
 * commentNum from the response map updates the stored detail and the visible count, and the
 * comment list is reloaded. In every case the reply target is cleared, the input is emptied and
 * hidden, and the keyboard is closed.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiCallback;

import java.util.HashMap;

class CommentCountCallback extends ApiCallback {

  final GasDetailActivity activity;

  CommentCountCallback(GasDetailActivity activity) {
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
  public void onSuccess(Object response) {

    if (activity.replyTo != null) {
      HashMap<String, Object> map = (HashMap) response;
      // Throws NullPointerException if the map has no commentNum entry.
      String commentNum = map.get("commentNum").toString();
      activity.detail.setCommentNum(commentNum);
      ((TextView)activity.findViewById(R.id.commentSum)).setText("(" + activity.detail.getCommentNum() + "人评价)");
      activity.commentSection.onRefresh();
    }

    // 回复完毕
    activity.replyTo = null;
    activity.commentEdit.setText("");
    activity.commentEditWrap.setVisibility(View.GONE);
    activity.hideKeyboard();
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.showToast(msg);
  }
}
