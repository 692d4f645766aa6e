/*
 * Keeps three NumberPickers consistent for one date. All three wheels share one
 * WheelChangeListener, and updateDayRange recomputes the day maximum from the current year and
 * month through Calendar. setDate and the getters convert between Calendar's 0-based months and
 * the 1 to 12 shown.
 */
package com.lorlavik.oil.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lorlavik.oil.R;

import java.util.Calendar;

/**
 * Year, month and day wheels. Months are 0-based as in Calendar (shown 1 to 12); the day wheel
 * follows the length of the chosen month. Every change is reported to the listener.
 */
public class DatetimePickerView extends LinearLayout {

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	OnDatePickerChangeListener listener;

	public DatetimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.datepicker_layout, this, true);
		yearPicker = (NumberPicker) findViewById(R.id.year);
		monthPicker = (NumberPicker) findViewById(R.id.month);
		dayPicker = (NumberPicker) findViewById(R.id.day);
		// Years outside 1900 to 2100 cannot be shown.
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(2100);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		dayPicker.setMinValue(1);
		// The wheels start at January 1900 here, so the day wheel begins with a maximum of 31.
		updateDayRange();
		NumberPicker.OnValueChangeListener changeListener = new WheelChangeListener(this);
		yearPicker.setOnValueChangedListener(changeListener);
		monthPicker.setOnValueChangedListener(changeListener);
		dayPicker.setOnValueChangedListener(changeListener);
	}

	/** Only solar dates are shown, so false is the only mode there is. */
	public void setLunarStatus(boolean lunar) {

	}

	/** No weekday wheel is shown, so false is the only mode there is. */
	public void setShowWeek(boolean showWeek) {

	}

	public void setDate(int year, int month, int day) {
		yearPicker.setValue(year);
		monthPicker.setValue(month + 1);
		// The range must follow the new month before the day is set; with February's range still
		// in place, a day of 31 for March would be clamped to 28 or 29.
		updateDayRange();
		dayPicker.setValue(day);
	}

	public void setDatePickerChangeListener(OnDatePickerChangeListener listener) {
		this.listener = listener;
	}

	public int getYear() {
		return yearPicker.getValue();
	}

	public int getMonth() {
		// Converts back to Calendar's 0-based month: a wheel value of 12 returns 11.
		return monthPicker.getValue() - 1;
	}

	public int getDay() {
		return dayPicker.getValue();
	}

	/** Limits the day wheel to the days of the chosen month; a day past its end moves back. */
	void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, and day 1 keeps the month from rolling over;
		// February 2024 then gives 29 and February 2023 gives 28.
		calendar.clear();
		calendar.set(getYear(), getMonth(), 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public interface OnDatePickerChangeListener {

		void onDatePicked();

	}

}
