/*
 * Process-wide Application that, in onCreate, publishes itself as a singleton, records the version
 * name, and sets up the image loader, speech and push services. It then registers the device with
 * the server through initServer. It keeps an ordered list of activities, with the newest last,
 * that callers fill through addActivity and removeActivity. exitApp and logout walk that list to
 * finish screens, so both depend on every activity having registered itself.
 */
package com.lorlavik.oil;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.ui.main.MainActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance is only usable after the application has been
     * created.
     */
    private static MyApplication instance;
    /**
     * Kept in insertion order, so the last element is treated as the top activity. It is a plain
     * LinkedList with no locking of its own.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the rest of setup so that getInstance already returns this object for
        // anything started later in onCreate.
        instance = this;
        AppConfig.appVersion = getVersionName();

        initImageLoader();

        //科大讯飞语音
        SpeechUtility.createUtility(this, "appid=" + AppConfig.appId);

        //推送启用
        PushAgent.getInstance(this).enable();

        // The boolean result is ignored here. If no token exists yet, nothing is sent and a later
        // call can try again.
        initServer();
    }

    public boolean initServer(){
        // A cached token wins, so the push registrar is only queried on a cache miss.
        AppConfig.deviceToken = CacheManager.getInstance().getString(false, "deviceToken", null);
        if (AppConfig.deviceToken == null) {
            AppConfig.deviceToken = UmengRegistrar.getRegistrationId(this);

            // An empty id is treated like none: nothing is cached and no request is sent, so the
            // next call retries the lookup.
            if (TextUtils.isEmpty(AppConfig.deviceToken)) {
                AppConfig.deviceToken = null;
                return false;
            } else {
                CacheManager.getInstance().putString(false, "deviceToken", AppConfig.deviceToken);
            }
        }

        ApiRequestParams params = new ApiRequestParams();
        params.put("deviceToken", AppConfig.deviceToken);

        // stored as "latitude|longitude"
        String myLocation = CacheManager.getInstance().getString(false, "myLocation", null);
        if (myLocation != null) {
            // split takes a regex, so the pipe is escaped. For "31.2|121.5", latitude is "31.2" at
            // index 0 and longitude is "121.5" at index 1.
            String[] myLocationArr = myLocation.split("\\|");
            params.put("longitude", myLocationArr[1]);
            params.put("latitude", myLocationArr[0]);
        } else {
            // Without a stored location the server receives "0" for both coordinates.
            params.put("longitude", "0");
            params.put("latitude", "0");
        }

        params.setPost(true);

        // Sent without waiting, so true below only means the request was issued, not that it
        // succeeded.
        ApiClient.request(this, "c_other/init", params, null, new ApiCallback());

        return true;
    }

    private String getVersionName() {
        // Returned unchanged if the package lookup throws.
        String version = "0.0.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    private void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);

        // The memory cache holds 5 × 1024 × 1024 = 5,242,880 bytes and disk is capped at 50 MiB.
        // Three threads run at priority NORM_PRIORITY − 2 = 3, and LIFO serves the most recently
        // requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Needs at least one registered activity; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Activity getTopActivity() {
        return activities.get(activities.size()-1);
    }

    /**
     * Returns the live list itself, so callers see and can change the same list.
     */
    public List<Activity> getActivities () {
        return activities;
    }

    public void addActivity (Activity activity) {
        activities.add(activity);
    }

    public void removeActivity (Activity activity) {
        activities.remove(activity);
    }

    /**
     * The cache is closed and the kill is reported to analytics before the activities are finished
     * and the process exits with status 0.
     */
    public void exitApp() {
        CacheManager.getInstance().close();
        MobclickAgent.onKillProcess(this);

        for (Activity activity : activities) {
            activity.finish();
        }

        activities.clear();

        System.exit(0);
    }

    /**
     * Does nothing unless a user is logged in. The logout request is issued before the cache and
     * user are cleared.
     */
    public synchronized void logout(Activity topActivity) {
        if (UserSession.isLoggedIn()) {
            sendLogoutRequest();

            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                ApiClient.initClient(activity);
            }

            CacheManager.getInstance().clear(true);
            UserSession.clearUser();

            // Walks from the top of the list down, finishing every screen except MainActivity.
            // MainActivity stays open and has its side menu refreshed to show the logged-out
            // state.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);

                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }

                if (activity instanceof MainActivity) {
                    ((MainActivity)activity).refreshSideMenu();
                }
            }
        }
    }

    private void sendLogoutRequest() {
        // Sent with no parameters and the default callback, so its result is not awaited.
        ApiClient.request(this, "c_user/logout", null, null, new ApiCallback());
    }
}
