/*
 * Fills MainActivity's station list from a successful list request and then redraws the map
 * markers. On failure it only shows the message, leaving the previous stations and markers in
 * place.
 */
package com.lorlavik.oil.ui.main;

import java.util.List;

import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.exception.ApiCallback;

class GasListCallback extends ApiCallback {

    final MainActivity activity;

    GasListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Cleared first so stale stations never mix with the new ones.
        activity.gasInfos.clear();
        List<GasInfo> gasList = (List<GasInfo>) obj;
        // Keeps at most the first 15 entries. For example, 40 results give 15 and 6 give 6.
        for (int i = 0; i < gasList.size() && i < 15; i++) {
            activity.gasInfos.add(gasList.get(i));
        }
        // Called once after the loop, so the markers reflect the trimmed list.
        activity.addGasMarkers(null);
    }

    @Override
    public void onFailure(int retCode, String retMsg, boolean alertMsg) {
        activity.showToast(retMsg);
    }
}
