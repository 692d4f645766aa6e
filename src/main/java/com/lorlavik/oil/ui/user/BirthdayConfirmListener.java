/*
 * Confirm-button handler for BirthdayPickerDialog. A date after the current moment gets a toast
 * and leaves the dialog open; any other date closes it and reaches the listener as yyyy-MM-dd.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.DateUtils;

import java.util.Calendar;

class BirthdayConfirmListener implements View.OnClickListener {
    final BirthdayPickerDialog dialog;

    BirthdayConfirmListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Calendar calendar = Calendar.getInstance();
        // Picking today passes, because onDatePicked built its calendar earlier, so its time of
        // day precedes this fresh now.
        if (this.dialog.calendar.after(calendar)) {
            ((BaseActivity) dialog.context).showToast("生日不能在未来");
            return;
        }

        dialog.dismiss();
        dialog.listener.onBirthdaySelected(DateUtils.formatDate(this.dialog.calendar.getTime(), "yyyy-MM-dd"));
    }
}
