/*
 * Handles the result of an app update check.
 */
package com.lorlavik.oil.ui.main;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 检查升级回调
 */
class UmengUpdateCheckListener implements UmengUpdateListener {

    final MainActivity mainActivity;
    /**
     * Host for the update dialog; mainActivity only gets dismissLoading.
     */
    final Activity activity;

    UmengUpdateCheckListener(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Only UpdateStatus.Yes shows the dialog; the no-Wi-Fi, no-update and timeout cases, and
        // any other status, show nothing.
        switch (updateStatus) {
            case UpdateStatus.Yes:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case UpdateStatus.NoneWifi:
                break;
            case UpdateStatus.No:
                break;
            case UpdateStatus.Timeout:
                break;
        }
        // Runs after every status, so the loading indicator closes whether or not an update was
        // found.
        mainActivity.dismissLoading();
    }
}
