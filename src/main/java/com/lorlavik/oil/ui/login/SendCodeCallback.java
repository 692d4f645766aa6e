/*
 * Reports the SMS code request result in CodeActivity. On failure it stops the countdown timer and
 * restores the code button, so another code can be requested at once instead of after 60 seconds.
 */
package com.lorlavik.oil.ui.login;

import com.lorlavik.oil.exception.ApiCallback;

class SendCodeCallback extends ApiCallback {
    final CodeActivity activity;

    SendCodeCallback(final CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.showToast("短信验证码已发送");
        super.onSuccess(data);
    }

    @Override
    public void onFailure(int statusCode, String content, boolean alertMsg) {
        activity.showToast(content);
        // 这里说明请求发送失败重新允许获取，停止计时器。
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.codeButton.setEnabled(true);
        activity.codeButton.setText("验证");
    }
}
