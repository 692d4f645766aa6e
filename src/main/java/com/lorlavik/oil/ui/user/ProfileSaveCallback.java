/*
 * Result handler for the profile save in UserProfileActivity, which it wraps in a loading
 * indicator. On success it closes the profile screen with a slide-out; on failure it shows the
 * server message and leaves the screen open. The base class handling runs first in both cases.
 */
package com.lorlavik.oil.ui.user;

import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.util.ActivityNavigator;

class ProfileSaveCallback extends ApiCallback {

    final UserProfileActivity activity;

    ProfileSaveCallback(UserProfileActivity activity) {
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
    public void onSuccess(Object result) {
        super.onSuccess(result);
        ActivityNavigator.finishWithSlideOut(activity.currentActivity);
    }

    @Override
    public void onFailure(int errorCode, String msg, boolean alertMsg) {
        super.onFailure(errorCode, msg, alertMsg);
        activity.showToast(msg);
    }
}
