/*
 * Handles the register or password-reset response for CodeActivity and shows loading while the
 * request runs. On success it finishes with RESULT_OK and a bundle holding the phone and password
 * that were submitted. LoginActivity.onActivityResult uses these to log in. On failure it shows
 * the server message and leaves the form open for another try.
 */
package com.lorlavik.oil.ui.login;

import android.app.Activity;
import android.os.Bundle;

import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.util.ActivityNavigator;

class SubmitCodeCallback extends ApiCallback {
    final CodeActivity activity;
    final String phone;
    final String pwd;

    SubmitCodeCallback(final CodeActivity activity, final String phone,
                       final String pwd) {
        this.activity = activity;
        this.phone = phone;
        this.pwd = pwd;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading(null);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        Bundle bundle = new Bundle();
        // The keys "phone" and "pwd" must match the ones LoginActivity.onActivityResult reads.
        bundle.putString("phone", phone);
        bundle.putString("pwd", pwd);
        ActivityNavigator.setResultAndFinish(activity.currentActivity,
                Activity.RESULT_OK, bundle);
    }

    @Override
    public void onFailure(int statusCode, String content, boolean alertMsg) {
        activity.showToast(content);
    }
}
