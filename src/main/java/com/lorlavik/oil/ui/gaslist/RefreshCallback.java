/*
 * Loads or reloads the station detail. The parsed GasDetail replaces the activity's copy, and the
 * page is rebuilt through initViews with reload passed on. On a reload the loading dialog is not
 * shown, though onFinish still asks to dismiss it.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.entity.GasDetail;
import com.lorlavik.oil.exception.ApiCallback;

class RefreshCallback extends ApiCallback {
  final GasDetailActivity activity;
  final boolean reload;

  RefreshCallback(GasDetailActivity activity, boolean reload) {
    this.activity = activity;
    this.reload = reload;
  }

  @Override
  public void onStart() {
    if (!reload) {
      activity.showLoading(null);
    }
  }

  @Override
  public void onFinish() {
    activity.dismissLoading();
  }

  @Override
  public void onSuccess(Object response) {
    // The new detail must be set before initViews so the page renders the fresh data.
    activity.detail = (GasDetail) response;
    activity.initViews(reload);
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.showToast(msg);
  }
}
