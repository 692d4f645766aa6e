/*
 * Cancel button of BirthdayPickerDialog. It closes without calling the listener, though any date
 * scrolled to stays in the dialog's calendar.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final BirthdayPickerDialog dialog;

    DialogDismissListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
