/*
 * Closes the report dialog when its left button is clicked, dropping any error types chosen so
 * far.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ReportErrorDialog dialog;

    DismissClickListener(ReportErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}
