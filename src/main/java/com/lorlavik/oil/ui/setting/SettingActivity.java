/*
 * Settings screen with the version, an update check, company intro, help hotline and a logout
 * dialog. It requests "c_other/about" with SettingInfoParser and SettingInfoCallback. Here only
 * the version and logout rows get listeners, while onClick also handles intro and help taps. The
 * logout dialog is built on first tap and reused; its two option rows go to
 * LogoutOptionClickListener and its cancel action to DismissDialogListener. The update check has
 * the same shape as AboutActivity's but reports to UpdateResponseListener.
 */
package com.lorlavik.oil.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.TempActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.ConfirmDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    String aboutText;
    /**
     * Built on the first logout tap and kept, so later taps reuse the same dialog.
     */
    ConfirmDialog logoutDialog;
    ViewGroup logoutOption;
    private ViewGroup exitAppOption;
    String servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        setBanner(R.drawable.back_icon, "设置", -1, this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        ((TextView) findViewById(R.id.versionText)).setText(AppConfig.appVersion);
        // Nothing in this class assigns aboutText or servicePhone. The intro and help rows use whatever
        // value they hold when clicked.
        loadAboutInfo();
    }

    private void loadAboutInfo() {
        ApiClient.request(this, "c_other/about", new ApiRequestParams(), new SettingInfoParser(this), new SettingInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isFastDoubleClick()) {
            return;
        }

        Bundle b;
        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.intro:
                b = new Bundle();
                b.putString("title", "公司介绍");
                b.putString("text", aboutText);
                ActivityNavigator.startActivity(this, TempActivity.class, b, -1);
                break;
            case R.id.version:
                checkForUpdate(this);
                break;
            case R.id.help:
                PhoneUtils.dialPhone(this, servicePhone);
                break;
            case R.id.logout:
                // On the first tap the dialog is shown before its custom view is inflated and
                // attached, then shown again below. Later taps only show the existing dialog. Both
                // rows of logout_layout share one listener.
                if (logoutDialog == null) {
                    logoutDialog = new ConfirmDialog(this, "退出", "", null, "取消", null, new DismissDialogListener(this), true);
                    logoutDialog.show();
                    View dialogContent = getLayoutInflater().inflate(R.layout.logout_layout, null);
                    logoutOption = (ViewGroup) dialogContent.findViewById(R.id.item1);
                    exitAppOption = (ViewGroup) dialogContent.findViewById(R.id.item2);
                    logoutOption.setOnClickListener(optionClickListener);
                    exitAppOption.setOnClickListener(optionClickListener);
                    logoutDialog.setCustomView(dialogContent, null);
                }
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * exists before any dialog row can be clicked.
     */
    private View.OnClickListener optionClickListener = new LogoutOptionClickListener(this);

    /*
     * 检查更新
     */
    private void checkForUpdate(Activity dialogContext) {
        // The loading indicator stays until UpdateResponseListener handles the result. Auto popup
        // is off so that listener decides what to show, and the check runs on any network and asks
        // for full rather than delta updates.
        showLoading(null);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this, dialogContext));
        UmengUpdateAgent.update(this);
    }
}
