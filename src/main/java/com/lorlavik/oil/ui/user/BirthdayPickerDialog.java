/*
 * Full-width, non-cancelable date picker for the birthday. The constructor seeds calendar from the
 * given yyyy-MM-dd string, onCreate pushes that date into the picker and title, and each picker
 * change rebuilds calendar through onDatePicked. The two buttons read the shared calendar,
 * listener and context fields: DialogDismissListener only closes the dialog, while
 * BirthdayConfirmListener checks the date and reports it.
 */
package com.lorlavik.oil.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.util.DateUtils;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.datepicker.DatetimePickerView;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerDialog extends Dialog implements DatetimePickerView.OnDatePickerChangeListener {
    private View contentView;
    private DatetimePickerView datePicker;
    private TextView titleView;
    Context context;

    public interface BirthdaySelectListener {
        void onBirthdaySelected(String birthday);
    }

    /**
     * Holds the date currently shown. It is package-visible so BirthdayConfirmListener can check
     * and format it.
     */
    Calendar calendar;
    BirthdaySelectListener listener;

    public BirthdayPickerDialog(Context context, String birthday, BirthdaySelectListener listener) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.listener = listener;

        // An empty or unparsable birthday leaves the calendar at the current date and time, since
        // the parse exception is swallowed.
        calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                Date date = DateUtils.parseDate(birthday, "yyyy-MM-dd");
                calendar.setTime(date);

            } catch (Exception e) {

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_birth_layout, null);

        contentView.findViewById(R.id.left).setOnClickListener(new DialogDismissListener(this));
        contentView.findViewById(R.id.right).setOnClickListener(new BirthdayConfirmListener(this));
        // Neither back nor an outside touch closes the dialog, so the two buttons are the only
        // exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UiUtils.getScreenWidth();
        getWindow().setAttributes(layoutParams);

        titleView = (TextView) contentView.findViewById(R.id.title);
        datePicker = (DatetimePickerView) contentView.findViewById(R.id.datepicker);
        datePicker.setLunarStatus(false);
        datePicker.setShowWeek(false);
        int year = calendar.get(Calendar.YEAR);
        // Calendar's zero-based month goes in here and comes back through getMonth into the same
        // Calendar field, so both sides use one scale.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.setDate(year, month, day);
        datePicker.setDatePickerChangeListener(this);
        // EE appends the weekday name to the date.
        titleView.setText(DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd EE"));
    }

    @Override
    public void onDatePicked() {
        // Starting from getInstance keeps the current time of day, which is why a picked date of
        // today is not later than the check in BirthdayConfirmListener.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDay());
        titleView.setText(DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd EE"));
    }

}
