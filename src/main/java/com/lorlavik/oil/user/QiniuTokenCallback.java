/*
 * Receives the upload token and starts the actual upload. It builds a storage key from the user's
 * uid, the current time and the file's extension. It then hands the file to an UploadManager,
 * whose QiniuCompletionHandler reports to the same UploadCallback. A failed token request goes
 * straight to onFailure.
 */
package com.lorlavik.oil.user;

import com.qiniu.android.storage.UploadManager;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.util.DateUtils;

import java.io.File;
import java.util.Date;

class QiniuTokenCallback
        extends ApiCallback{

    final QiniuUploader uploader;
    final String filePath;
    final QiniuUploader.UploadCallback callback;

    QiniuTokenCallback(QiniuUploader qiniuUploader,String filePath,QiniuUploader.UploadCallback callback){
        this.uploader = qiniuUploader;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode,
                          String errorMessage,
                          boolean alertMsg){
        this.callback.onFailure();
    }

    @Override
    public void onSuccess(Object result){
        super.onSuccess(result);
        String token = (String) result;
        String[] nameParts = new File(filePath).getName().split("\\.");
        // For photo.jpg the parts are photo and jpg, giving extension jpg; a name without a dot
        // gives an empty extension and a key ending in a dot.
        int lastIndex = nameParts.length>0? nameParts.length - 1 : 0;
        String extension = nameParts.length>1? nameParts[lastIndex]: "";
        String key = "image/user/"+ UserSession.getUser().getUid()+"/"+ DateUtils.formatDate(new Date(),"yyyyMMddHHmmss")+"."+extension;
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePath,
                          key,
                          token,
                          new QiniuCompletionHandler(this),
                          null);
    }
}
