/*
 * Covers the about request's lifecycle for AboutActivity. A loading indicator is shown from start
 * to finish, and a failure shows the server message as a toast. On success the intro and help rows
 * become clickable and the phone stored by AboutInfoCallback is displayed.
 */
package com.lorlavik.oil.ui.setting;

import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiCallback;

class AboutLoadCallback extends ApiCallback {
    final AboutActivity activity;

    AboutLoadCallback(AboutActivity activity) {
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
    public void onSuccess(Object data) {
        // Listeners are attached only here, so the rows do nothing unless the request succeeded
        // and their fields were filled.
        activity.findViewById(R.id.intro).setOnClickListener(activity);
        activity.findViewById(R.id.help).setOnClickListener(activity);
        ((TextView) activity.findViewById(R.id.phoneText)).setText(activity.servicePhone);
    }

    @Override
    public void onFailure(int statusCode, String message, boolean alertMsg) {
        activity.showToast(message);
    }
}
