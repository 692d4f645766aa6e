package com.lorlavik.oil.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsWithTheAppAndShowsTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(MyApplication.getInstance() instanceof TestMyApplication);
        assertTrue(AppConfig.apiBaseUrl.startsWith("http://127.0.0.1:"));
        assertEquals("1.0", AppConfig.appVersion);
        assertEquals("加油", ((TextView) shadowOf(splash).getContentView()).getText().toString());
    }
}
