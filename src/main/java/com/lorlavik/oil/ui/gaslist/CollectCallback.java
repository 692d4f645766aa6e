/*
 * Handles the response to a favourite toggle on the station detail page. A loading indicator
 * covers the call. On success the collect flag on the activity's detail is flipped and the
 * favourite icon is swapped to match; on failure the server message is shown.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiCallback;

class CollectCallback extends ApiCallback {

  final GasDetailActivity activity;
  /**
   * cancel is true when the station was a favourite as the request was sent; success flips it.
   */
  final boolean cancel;

  CollectCallback(GasDetailActivity activity, boolean cancel) {
    this.activity = activity;
    this.cancel = cancel;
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
    if (cancel) {
      activity.detail.setCollect(0);
      activity.showToast("取消收藏成功");
    } else {
      activity.detail.setCollect(1);
      activity.showToast("收藏成功");
    }
    // The icon is chosen from the stored flag rather than from cancel, so it always agrees with
    // detail.getCollect().
    if (activity.detail.getCollect() == 0) {
      activity.favView.setImageResource(R.drawable.gas_detail_fav);
    } else {
      activity.favView.setImageResource(R.drawable.gas_detail_fav_);
    }
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.showToast(msg);
  }
}
