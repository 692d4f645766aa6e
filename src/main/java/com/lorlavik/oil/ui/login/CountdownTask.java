/*
 * Runs once a second on the Timer's background thread and only posts an empty message, so all view
 * changes happen in CountdownHandler.
 */
package com.lorlavik.oil.ui.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final CodeActivity activity;

    CountdownTask(final CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
