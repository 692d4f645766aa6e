package com.lorlavik.oil.user;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.exception.ApiCallback;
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
        final QiniuUploader uploader = QiniuUploader.this;
        ApiRequestParams params = new ApiRequestParams();
        params.put("uid",UserSession.getUser().getUid());
        ApiCallback callback1 = new QiniuTokenCallback(uploader,imagePath,callback);
        ApiClient.request(MyApplication.getInstance(),
                          "c_other/getQiniuToken",
                          params,
                          new TokenResponseParser(uploader),
                          callback1);
    }

    public interface UploadCallback{
        public void onSuccess(String fileUrl);
        public void onFailure();
    }

}
