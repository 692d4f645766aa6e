package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.ui.gaslist.FilterDialog;

/**
 * Applies the filter picked in the filter dialog to the main list.
 */
class VendorSelectListener implements FilterDialog.OnFilterListener {

    final VendorLoadCallback callback;

    VendorSelectListener(VendorLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFilterSelected(String vendorStr) {
        // Set before loadGasList runs, so the filter it sends is the new value.
        callback.activity.filter = vendorStr;
        callback.activity.loadGasList();
    }
}
