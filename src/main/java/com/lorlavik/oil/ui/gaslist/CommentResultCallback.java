/*
 * Finishes the comment editor after a successful submission. The new commentNum from the response
 * map goes back to the caller in a Bundle with RESULT_OK. A failure only shows the message.
 */
package com.lorlavik.oil.ui.gaslist;

import android.app.Activity;
import android.os.Bundle;

import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.util.ActivityNavigator;

import java.util.HashMap;

class CommentResultCallback extends ApiCallback {
  final GasDetailCommentActivity activity;

  CommentResultCallback(GasDetailCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    activity.currentActivity.showLoading(null);
  }

  @Override
  public void onFinish() {
    activity.dismissLoading();
  }

  @Override
  public void onSuccess(Object response) {
    HashMap<String, Object> map = (HashMap) response;
    // If the commentNum key is missing, get returns null and toString throws.
    String commentNum = map.get("commentNum").toString();
    Bundle data = new Bundle();
    data.putString("commentNum", commentNum);
    ActivityNavigator.setResultAndFinish(activity.currentActivity, Activity.RESULT_OK, data);
  }

  @Override
  public void onFailure(int code, String msg, boolean alertMsg) {
    activity.currentActivity.showToast(msg);
  }
}
