/*
 * Picks where the splash screen goes. If the current guide key is not stored yet, it stores the
 * key and opens GuideActivity with isFromSplash true; otherwise it opens MainActivity. Both routes
 * use fade animations.
 */
package com.lorlavik.oil.ui.login;

import android.os.Bundle;

import com.lorlavik.oil.R;
import com.lorlavik.oil.cache.PreferenceStore;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.util.ActivityNavigator;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With the shown values the key is "guide_1"; changing guideVersion gives a key that is
        // not stored yet, so the guide is shown once more.
        String key = SplashActivity.guidePrefix + SplashActivity.guideVersion;
        PreferenceStore store = new PreferenceStore();
        if (store.getString(key, null) == null) {
            // Stored before navigating, so the guide appears only once even if the user leaves it
            // early.
            store.putString(key, "true");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSplash", true);
            ActivityNavigator.startActivity(activity, GuideActivity.class,
                    bundle, 0, R.anim.fade_in, R.anim.fade_out, true);
        } else
            ActivityNavigator.startActivity(activity, MainActivity.class, null,
                    0, R.anim.fade_in, R.anim.fade_out, true);
    }
}
