/*
 * Runs on the activity's handler thread for each CountdownTask tick. It shows the seconds left on
 * the code button and keeps the button disabled, and once 60 seconds have passed since sendTime it
 * restores the button and cancels the timer.
 */
package com.lorlavik.oil.ui.login;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class CountdownHandler extends Handler {
    final CodeActivity activity;

    CountdownHandler(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ticks that arrive while the activity is finishing are ignored.
        if (activity.isFinishing())
            return;
        boolean valid = (activity.sendTime != null);
        if (valid) {
            // Both times are cut to whole seconds. Example: sent at 10.9 s and now 11.1 s gives
            // diff 1 and the text "59s". A null sendTime or a negative diff counts as expired.
            long now = Calendar.getInstance().getTimeInMillis() / 1000;
            long then = activity.sendTime.getTimeInMillis() / 1000;
            int diff = (int) (now - then);
            valid = (diff < 60) && (diff >= 0);
            if (valid) {
                activity.codeButton.setText((60 - diff) + "s");
                activity.codeButton.setEnabled(false);
            }
        }
        if (!valid) {
            activity.codeButton.setEnabled(true);
            activity.codeButton.setText("验证");
            if (activity.timer != null) {
                activity.timer.cancel();
            }
        }
    }
}
