/*
 * Timer tick that sends an empty message to the activity's handler, so the button updates run on
 * that handler's thread.
 */
package com.lorlavik.oil.ui.setting;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	
	private final ModifyPhoneActivity activity;
	
	CountdownTask(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(0);
	}

}
