/*
 * Runs once per timer tick and drives the resend button from the seconds since the last code was
 * sent. Within 60 seconds the button is disabled and shows the time left. After that, the button
 * is re-enabled with its plain label and the timer is cancelled.
 */
package com.lorlavik.oil.ui.setting;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class CountdownHandler extends Handler {

	private final ModifyPhoneActivity activity;

	CountdownHandler(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Ticks that arrive while the screen is closing are ignored.
		if (!activity.isFinishing()) {
			boolean isForbiden = false;
			boolean isComplete = false;
			if (null != ModifyPhoneActivity.lastCodeSentTime) {
				long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
				long lastSentTime = ModifyPhoneActivity.lastCodeSentTime.getTimeInMillis() / 1000;
				// Example: a code sent at second 100 and a tick at second 115 give 15, so the
				// button shows (45).
				int since = (int) (currentTime - lastSentTime);
				// A negative gap, which happens when the clock moves back, counts as not locked.
				isForbiden = since < 60 && since >= 0;
				if (isForbiden) {
					isComplete = false;
					activity.getCodeButton.setText("更新获取验证码" + "(" + (60 - since) + ")");
					activity.getCodeButton.setClickable(false);
				}
			}

			// Also covers the case where no code has been sent yet.
			if (!isForbiden) {
				isComplete = true;
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setText("更新获取验证码");
			}

			// Cancelling the timer stops further ticks once the lock is over.
			if (isComplete) {
				if (null != activity.countdownTimer) {
					activity.countdownTimer.cancel();
				}
			}
		}
	}

}
