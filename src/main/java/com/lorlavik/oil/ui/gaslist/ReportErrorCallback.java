/*
 * Ties the error-report call to GasDetailActivity: the loading indicator goes up in onStart and
 * comes down in onFinish. Neither onSuccess nor onFailure touches the indicator, and a failure
 * shows the message it receives as a toast.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.exception.ApiCallback;

/**
 * Handles the error-report request: it shows loading while the call runs and a thank-you toast on
 * success.
 */
class ReportErrorCallback extends ApiCallback {
  final GasDetailActivity activity;

  ReportErrorCallback(GasDetailActivity activity) {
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
    activity.showToast("您的纠错建议已经提交成功，我们会尽快复核，谢谢！");
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.showToast(msg);
  }
}
