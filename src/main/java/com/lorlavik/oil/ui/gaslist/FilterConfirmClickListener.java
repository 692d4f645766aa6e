/*
 * Handles the filter dialog's confirm button: it closes the dialog, then passes the query built by
 * the dialog's vendor panel to the dialog's listener.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterConfirmClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.listener.onFilterSelected(dialog.vendorPanel.buildFilterQuery());
    }

}
