/*
 * Checks CacheManager's two scopes against UserSession. Logging in as a different uid switches
 * which user scope is read but does not clear the old one; only MyApplication.logout wipes a user
 * scope. No server checks these tokens, so switching users here is just a saveUser call.
 */
package com.lorlavik.oil.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static void logIn(String uid) {
        User user = new User();
        user.setUid(uid);
        // The token is derived from the uid (uid 1 gives t1), only so that the saved user has one.
        user.setToken("t" + uid);
        UserSession.saveUser(user);
    }

    /** Scope true is the logged-in uid's, scope false is shared; logout clears only the user's scope. */
    @Test
    public void userScopeIsPerUidAndClearedAtLogout() {
        CacheManager cache = CacheManager.getInstance();
        logIn("1");
        cache.putString(true, "k", "one");
        cache.putString(false, "k", "shared");
        logIn("2");
        // Uid 2 does not see uid 1's value under the same key.
        assertNull(cache.getString(true, "k", null));
        cache.putString(true, "k", "two");
        logIn("1");
        assertEquals("one", cache.getString(true, "k", null));

        // logout is passed null; it clears the scope of the uid logged in at that moment (uid 1)
        // and leaves the shared scope alone.
        MyApplication.getInstance().logout(null);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("shared", cache.getString(false, "k", null));
        logIn("1");
        assertNull(cache.getString(true, "k", null));
        logIn("2");
        // Uid 2 was not logged in at logout, so its scope survives.
        assertEquals("two", cache.getString(true, "k", null));
    }
}
