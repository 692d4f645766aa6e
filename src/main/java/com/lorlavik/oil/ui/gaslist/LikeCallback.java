/*
 * Applies a like toggle response on the detail page. The like flag in detail is flipped, the thumb
 * icon is swapped to match, and the returned like count is stored and shown in brackets.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiCallback;

class LikeCallback extends ApiCallback {

  final GasDetailActivity activity;

  LikeCallback(GasDetailActivity activity) {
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
    // The response must be an Integer, as LikeNumParser returns; any other type throws
    // ClassCastException.
    int likeNum = (Integer) response;
    if (activity.detail.getLike() == 0) {
      activity.detail.setLike(1);
      activity.goodPicView.setImageResource(R.drawable.gas_detail_good_);
    } else {
      activity.detail.setLike(0);
      activity.goodPicView.setImageResource(R.drawable.gas_detail_good);
    }
    activity.detail.setLikeNum(String.valueOf(likeNum));
    activity.goodText.setText("(" + activity.detail.getLikeNum() + ")");
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.showToast(msg);
  }
}
