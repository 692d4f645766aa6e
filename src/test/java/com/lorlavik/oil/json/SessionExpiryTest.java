package com.lorlavik.oil.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.b.a.a.t;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.ui.setting.SettingActivity;
import com.lorlavik.oil.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /** J37: a logged-in user whose token the server no longer knows is logged out by the answer's retCode 1000. */
    @Test
    public void retCode1000LogsTheUserOut() {
        User user = new User();
        user.setUid("1");
        user.setToken("forgotten");
        UserSession.saveUser(user);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        final String[] failure = new String[1];
        ApiClient.request(settings, "c_user/viewInfo", new t(), null, new ApiCallback() {
            @Override
            public void onFailure(int code, String message, boolean alert) {
                failure[0] = code + " " + message;
            }
        });
        Wait.until(() -> failure[0] != null);
        assertEquals("1000 登录已失效，请重新登录", failure[0]);
        assertTrue(!UserSession.isLoggedIn() && settings.isFinishing());
    }
}
