/*
 * Opens the detail screen for the tapped station in the activity's categorizedGas list, passed
 * under the "data" key.
 */
package com.lorlavik.oil.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.util.ActivityNavigator;

class GasItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    GasItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        Bundle b = new Bundle();
        // The position wraps modulo the list size, so the list must not be empty; with 5 stations,
        // position 7 opens the station at index 2.
        b.putSerializable("data", activity.categorizedGas.get(i % activity.categorizedGas.size()));

        ActivityNavigator.startActivity(activity.currentActivity, GasDetailActivity.class, b, -1);
    }
}
