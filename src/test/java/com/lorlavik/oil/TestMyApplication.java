package com.lorlavik.oil;

import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.user.UserSession;
import com.qiniu.android.storage.UploadManager;

import stubserver.ApiServer;

/**
 * The application of every Robolectric run (robolectric.properties): starts the stand-in API server
 * on 127.0.0.1 (once per JVM), puts its data back as seeded, and points the app's settings at it
 * before MyApplication starts, so that no request leaves the machine. The app's cache and session of
 * the test before (static singletons) are dropped, as on a fresh install.
 */
public class TestMyApplication extends MyApplication {

    public static ApiServer server() {
        return ApiServer.start();
    }

    @Override
    public void onCreate() {
        ApiServer server = server();
        server.reset();
        String base = server.baseUrl();
        AppConfig.apiBaseUrl = base + "car/index.php/";
        AppConfig.imageBaseUrl = base + "image/";
        UploadManager.uploadUrl = base + "upload";
        if (MyApplication.getInstance() != null)
            CacheManager.getInstance().close();
        super.onCreate();
        UserSession.clearUser();
    }
}
