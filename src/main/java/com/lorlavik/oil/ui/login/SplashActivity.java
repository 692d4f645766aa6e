/*
 * Shows the splash layout, then hands off to SplashNavigator after at least splashDelayMillis
 * (1000 ms) counted from startTime. guidePrefix and guideVersion form the preference key
 * SplashNavigator uses so the guide shows only once.
 */
package com.lorlavik.oil.ui.login;

import android.os.Bundle;
import android.os.Handler;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;

import java.util.Calendar;

public class SplashActivity extends BaseActivity {

    static String guideVersion = "1";
    static String guidePrefix = "guide_";
    private Calendar startTime;
    private final int splashDelayMillis = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startTime = Calendar.getInstance();
        scheduleNext();
    }

    private void scheduleNext() {
        Calendar now = Calendar.getInstance();
        // Example: if 300 ms have passed since startTime the delay is 700 ms; over 1000 ms is
        // clamped to 0 and navigation is posted at once. Called straight after startTime is set,
        // diff here is close to 0.
        long diff = now.getTime().getTime() - startTime.getTime().getTime();
        long delay = splashDelayMillis - diff;
        if (delay < 0)
            delay = 0;
        // Created in onCreate on the main thread, so SplashNavigator runs there and can start
        // activities.
        new Handler().postDelayed(new SplashNavigator(this), delay);
    }

}
