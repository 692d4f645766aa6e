/*
 * Checks that the app handles a stale session by itself. The test only saves a user and builds the
 * map; the logout then follows from the server's answer to a request the activity makes on resume.
 */
package com.lorlavik.oil.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.ui.login.LoginActivity;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /**
     * A saved user whose token the server no longer knows: the map's resume asks c_user/viewInfo, the
     * answer's retCode 1000 logs the user out, and the menu button opens the login again.
     */
    @Test
    public void retCode1000LogsTheUserOut() {
        User user = new User();
        user.setUid("1");
        // A token ApiServer does not know, which makes the server answer with retCode 1000.
        user.setToken("forgotten");
        UserSession.saveUser(user);
        // setup() runs onResume, which sends c_user/viewInfo as the saved user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until that answer has been handled and the session is gone.
        Wait.until(() -> !UserSession.isLoggedIn());
        Ui.tap(main, R.id.toggleMenu);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The map stays open; the login is only started on top of it.
        assertFalse(main.isFinishing());
    }
}
