/*
 * Opens the detail screen for one fixed gas station. The GasInfo given at construction is passed
 * as a serializable "data" extra, launched from the activity's currentActivity.
 */
package com.lorlavik.oil.ui.main;

import android.os.Bundle;
import android.view.View;

import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.util.ActivityNavigator;

class GasDetailClickListener implements View.OnClickListener {

    final MainActivity activity;
    final GasInfo info;

    GasDetailClickListener(MainActivity activity, GasInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        ActivityNavigator.startActivity(activity.currentActivity, GasDetailActivity.class, bundle, -1);
    }
}
