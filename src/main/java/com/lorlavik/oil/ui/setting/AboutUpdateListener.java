/*
 * Handles the update check started by AboutActivity and ends its loading state. When an update is
 * available it opens the update dialog on the host activity, and when none is available it shows a
 * toast that the version is current. Any other status only dismisses loading.
 */
package com.lorlavik.oil.ui.setting;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class AboutUpdateListener implements UmengUpdateListener {
    final AboutActivity aboutActivity;
    final Activity hostActivity;

    AboutUpdateListener(AboutActivity aboutActivity, Activity hostActivity) {
        this.aboutActivity = aboutActivity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                // If the activity is finishing, the Yes and No cases return without touching the
                // UI, which also skips the final dismissLoading. Otherwise break leads to the
                // shared dismissLoading below as well.
                if (!aboutActivity.isFinishing()) {
                    aboutActivity.dismissLoading();
                    UmengUpdateAgent.showUpdateDialog(hostActivity, updateInfo);
                    break;
                }
                return;
            case UpdateStatus.No:
                if (!aboutActivity.isFinishing()) {
                    aboutActivity.dismissLoading();
                    aboutActivity.showToast("当前版本为最新版");
                    break;
                }
                return;
            default:
                break;
        }
        aboutActivity.dismissLoading();
    }
}
