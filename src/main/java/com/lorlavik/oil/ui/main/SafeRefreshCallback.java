/*
 * After the base success handling, refreshes the new-message badge, skipping it once the activity
 * is finishing so a closing screen's views are not updated.
 */
package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.exception.ApiCallback;

class SafeRefreshCallback extends ApiCallback {

    final MainActivity activity;

    SafeRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!activity.isFinishing()) {
            activity.updateNewMessageBadge();
        }
    }
}
