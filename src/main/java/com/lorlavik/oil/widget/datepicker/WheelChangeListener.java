/*
 * Every wheel of a DatetimePickerView shares one of these handlers. On each change it refits the
 * day range first and only then tells the view's listener.
 */
package com.lorlavik.oil.widget.datepicker;

import android.widget.NumberPicker;

/**
 * After any wheel moves, fits the day wheel to the month and reports the new date.
 */
class WheelChangeListener implements NumberPicker.OnValueChangeListener {

	final DatetimePickerView pickerView;

	WheelChangeListener(DatetimePickerView pickerView) {
		this.pickerView = pickerView;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		pickerView.updateDayRange();
		// The listener is read on every change, so it must be set before any wheel can move; a
		// null listener throws a NullPointerException here.
		pickerView.listener.onDatePicked();
	}

}
