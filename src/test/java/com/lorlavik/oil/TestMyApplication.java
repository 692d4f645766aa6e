/*
 * Replaces the application under test so that each test begins with the server's data reset and
 * the app's statics cleared. All the redirection has to happen before super.onCreate, because
 * MyApplication's own start already sends a request (see MyApplicationTest), and that request must
 * reach ApiServer.
 */
package com.lorlavik.oil;

import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.user.UserSession;
import com.qiniu.android.storage.UploadManager;

import stubserver.ApiServer;

/**
 * The application of every Robolectric run (robolectric.properties): starts the stand-in API server
 * on 127.0.0.1 (once per JVM), puts its data back as seeded, and points the app's settings at it
 * before MyApplication starts, so that no request leaves the machine. The app's statics outlive a test:
 * the former test's user and cache database are dropped first.
 */
public class TestMyApplication extends MyApplication {

    /**
     * Tests read the server's recorded state through this method, for example
     * server().device(token).
     */
    public static ApiServer server() {
        return ApiServer.start();
    }

    @Override
    public void onCreate() {
        if (getInstance() != null) { // a former test's app: forget its user, fix and cache database
            UserSession.clearUser();
            MainActivity.lastLocation = null;
            CacheManager.getInstance().close();
        }
        ApiServer server = server();
        // The reset is needed because tests change server data (bound cards, comments, likes,
        // favourites), and later tests assert the seeded counts.
        server.reset();
        String base = server.baseUrl();
        // Each path keeps the app's own layout below the server's base URL; Ui.get builds its
        // requests on apiBaseUrl the same way.
        AppConfig.apiBaseUrl = base + "car/index.php/";
        AppConfig.imageBaseUrl = base + "image/";
        UploadManager.uploadUrl = base + "upload";
        super.onCreate();
    }
}
