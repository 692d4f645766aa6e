/*
 * Drives the filter-options request: a loading indicator is shown at start and dismissed at
 * finish, and a Vendor result opens the FilterDialog.
 */
package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.ui.gaslist.FilterDialog;

class VendorLoadCallback extends ApiCallback {

    final MainActivity activity;

    VendorLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(null);
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Object obj) {
        Vendor v = (Vendor) obj;
        // The VendorSelectListener keeps this callback to reach the activity when a filter is
        // picked.
        new FilterDialog(activity.currentActivity, v, new VendorSelectListener(this)).show();
    }

    @Override
    public void onFailure(int retCode, String retMsg, boolean alertMsg) {
        // Only the server message is shown; alertMsg is not checked.
        activity.showToast(retMsg);
    }
}
