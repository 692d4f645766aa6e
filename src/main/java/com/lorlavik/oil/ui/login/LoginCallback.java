/*
 * Handles the login response for LoginActivity and shows a loading indicator while the request
 * runs. On success it fills the returned User with the phone and password that were sent, saves it
 * through UserSession, and stores the phone under "LAST_LOGIN_KEY" for the next pre-fill. It then
 * finishes with RESULT_OK. On failure it shows the server message as a toast and stays on the
 * screen.
 */
package com.lorlavik.oil.ui.login;

import android.app.Activity;

import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.ActivityNavigator;

class LoginCallback extends ApiCallback {
    final LoginActivity activity;
    final String phone;
    final String pwd;

    LoginCallback(final LoginActivity activity, final String phone,
                  final String pwd) {
        this.activity = activity;
        this.phone = phone;
        this.pwd = pwd;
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
    public void onSuccess(Object data) {
        User user = (User) data;
        // The response is not relied on to carry these, so the submitted credentials are copied in
        // before saving.
        user.setMobile(phone);
        user.setPwd(pwd);
        UserSession.saveUser(user);
        CacheManager.getInstance().putString(false, "LAST_LOGIN_KEY", phone);
        ActivityNavigator.setResultAndFinish(activity.currentActivity,
                Activity.RESULT_OK, null);
    }

    @Override
    public void onFailure(int statusCode, String content, boolean alertMsg) {
        activity.showToast(content);
    }
}
