/*
 * Callback for MainActivity that overrides only onFinish and leaves every other ApiCallback hook
 * with its inherited behaviour. It keeps a strong reference to the activity.
 */
package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.exception.ApiCallback;

class AvatarReloadCallback extends ApiCallback {

    final MainActivity activity;

    AvatarReloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the avatar whenever onFinish is called, with no check of the outcome.
     */
    @Override
    public void onFinish() {
        activity.loadAvatar();
    }
}
