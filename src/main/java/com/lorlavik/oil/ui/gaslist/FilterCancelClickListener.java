/*
 * Closes the filter dialog without calling its listener, so no filter query is passed on.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterCancelClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}
