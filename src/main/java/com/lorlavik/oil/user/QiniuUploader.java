/*
 * Uploads an image in two steps. First, a request to c_other/getQiniuToken with the user's uid
 * returns a token parsed by TokenResponseParser. Then QiniuTokenCallback uploads the file with
 * that token and reports the URL or a failure.
 */
package com.lorlavik.oil.user;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;

public final class QiniuUploader {

    public QiniuUploader(){}

    /**
     * 先获取七牛上传凭证，再上传图片
     *
     * @param imagePath
     * @param callback
     */
    public void uploadImage(final String imagePath,final UploadCallback callback) {
        ApiRequestParams params = new ApiRequestParams();
        // A logged-in user is required here, because getUid is called on getUser's result.
        params.put("uid",UserSession.getUser().getUid());
        ApiClient.request(MyApplication.getInstance(),
                          "c_other/getQiniuToken",
                          params,
                          new TokenResponseParser(this),
                          new QiniuTokenCallback(this,imagePath,callback));
    }

    public interface UploadCallback{
        public void onSuccess(String fileUrl);
        public void onFailure();
    }

}
