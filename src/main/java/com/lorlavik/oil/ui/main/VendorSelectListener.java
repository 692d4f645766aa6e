package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.ui.gaslist.FilterDialog;

/**
 * Applies the oil number picked in the filter dialog to the main list.
 */
class VendorSelectListener implements FilterDialog.OnFilterListener {

    final VendorLoadCallback callback;

    VendorSelectListener(VendorLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFilterSelected(String vendorStr) {
        // Set before loadGasList runs, so any read of oilNo there sees the new value.
        callback.activity.oilNo = vendorStr;
        callback.activity.loadGasList();
    }
}
