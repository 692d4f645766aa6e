/*
 * Converts between Date and string with caller-supplied patterns in the default locale, building a
 * new formatter on every call so that no formatter is shared between threads.
 */
package com.lorlavik.oil.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static Date parseDate(String dateString, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		// This parse overload returns null instead of throwing on bad input, and it ignores any
		// text after the matched prefix.
		return formatter.parse(dateString, new ParsePosition(0));
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern,
				Locale.getDefault());
		return formatter.format(date);
	}
	
	public static String getCurrentTime(){
		Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()); 
        return formatter.format(currentTime);
	}
}
