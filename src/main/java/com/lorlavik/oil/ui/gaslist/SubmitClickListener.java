/*
 * Forwards the report dialog's right-button click to its submit method, which checks and reports
 * the chosen types.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final ReportErrorDialog dialog;

    SubmitClickListener(ReportErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.submit();
    }

}
