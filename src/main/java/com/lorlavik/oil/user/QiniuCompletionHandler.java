/*
 * Ends an image upload by telling the original UploadCallback the outcome. On success it passes
 * AppConfig.imageBaseUrl followed by the stored key; otherwise it calls onFailure with no detail.
 */
package com.lorlavik.oil.user;

import com.lorlavik.oil.AppConfig;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuCompletionHandler
  implements UpCompletionHandler
{

  final QiniuTokenCallback tokenCallback;

  QiniuCompletionHandler(QiniuTokenCallback tokenCallback)
  {
    this.tokenCallback = tokenCallback;
  }

  @Override
  public void complete(String key, ResponseInfo info, JSONObject response)
  {
    if (info.isOK()) {
      this.tokenCallback.callback.onSuccess(AppConfig.imageBaseUrl + key);
    } else {
      this.tokenCallback.callback.onFailure();
    }
  }
}
