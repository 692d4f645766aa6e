/*
 * Receives the result of the avatar upload started in UserProfileActivity.onActivityResult and
 * closes that screen's loading indicator either way. On success it keeps the returned URL in
 * headPic for saveProfile and shows the already decoded bitmap.
 */
package com.lorlavik.oil.ui.user;

import android.graphics.Bitmap;

import com.lorlavik.oil.user.QiniuUploader;

class AvatarUploadCallback implements QiniuUploader.UploadCallback {
    final UserProfileActivity activity;
    final Bitmap bitmap;

    AvatarUploadCallback(UserProfileActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(String url) {
        activity.dismissLoading();
        activity.headPic = url;
        activity.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
        activity.showToast("上传图片失败");
    }
}
