/*
 * Shows the About screen: the app version, a company-intro row, a service-phone row and a version
 * row that checks for updates. On creation it requests "c_other/about". AboutInfoCallback then
 * stores the company text and phone in the package-visible fields, and AboutLoadCallback wires the
 * intro and help rows and displays the phone, so those two rows respond only after a successful
 * load. An update check shows loading and hands its result to AboutUpdateListener, which dismisses
 * it.
 */
package com.lorlavik.oil.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company introduction text set by AboutInfoCallback; it stays null until the about request
     * parses.
     */
    String companyName;
    String servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setBanner(R.drawable.back_icon, "关于", -1, this);
        // Only the version row is clickable at first; the intro and help rows get this listener in
        // AboutLoadCallback.onSuccess.
        findViewById(R.id.version).setOnClickListener(this);
        ((TextView) findViewById(R.id.versionText)).setText(AppConfig.appVersion);
        loadAboutInfo();
    }

    private void loadAboutInfo() {
        ApiClient.request(this, "c_other/about", new ApiRequestParams(), new AboutInfoCallback(this), new AboutLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored before any branch runs, so one burst of taps cannot open
        // two screens or start two update checks.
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
                b.putString("text", companyName);
                ActivityNavigator.startActivity(this, TempActivity.class, b, -1);
                break;
            case R.id.version:
                checkForUpdate(this);
                break;
            case R.id.help:
                PhoneUtils.dialPhone(this, servicePhone);
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkForUpdate(Activity activity) {
        // The loading indicator stays up until AboutUpdateListener handles the result. Auto popup
        // is off so that listener decides what to show, and the check runs on any network and asks
        // for full packages rather than deltas.
        showLoading(null);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this, activity));
        UmengUpdateAgent.update(this);
    }
}
