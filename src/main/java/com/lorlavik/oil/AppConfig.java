/*
 * Global settings read across the app: the API base address is picked once by the environment
 * flag, the device token and app version are filled in at startup, and three image display presets
 * are built. The presets differ only in the drawable shown while loading, on failure or for an
 * empty address, and all of them cache in memory and on disk.
 */
package com.lorlavik.oil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AppConfig {
    /**
     * Static fields initialise in source order, so this value is set before the static block below
     * reads it. Changing it at runtime later does not change apiBaseUrl.
     */
    public static int environment = 1;

    /**
     * Left null until the application's onCreate stores the package version name, or "0.0.0" if
     * the lookup fails.
     */
    public static String appVersion;
    /**
     * Null until initServer loads it from the cache or the push registrar, and null again when no
     * token is available yet.
     */
    public static String deviceToken;
    public static String imageBaseUrl = "http://cdn.fuel.example/";
    public static String appId = "YOUR_IFLYTEK_APP_ID";

    /**
     * Assigned once in the static block below from environment: 0 takes the first branch and any
     * other value the second.
     */
    public static String apiBaseUrl;
    static {
        if (environment == 0) {
            apiBaseUrl = "http://api.fuel.example/car/index.php/";
        } else {
            apiBaseUrl = "http://api.fuel.example/car/index.php/";
        }
    }

    /**
     * Options passed to ImageLoader display calls. They rely on the loader being initialised in
     * the application's initImageLoader first.
     */
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .build();

    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .showImageOnLoading(R.drawable.default_image)
            .build();

    public static DisplayImageOptions gasIconOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.default_gas_icon)
            .showImageOnFail(R.drawable.default_gas_icon)
            .showImageOnLoading(R.drawable.default_gas_icon)
            .build();
}
