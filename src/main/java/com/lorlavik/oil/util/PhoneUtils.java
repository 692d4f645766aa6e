/*
 * Validates and dials phone numbers, and formats metre distances for display.
 */
package com.lorlavik.oil.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

	public static boolean isValidPhone(String phoneNumber) {
		// Accepts exactly 11 digits whose first digit is 1.
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	public static void dialPhone(Activity activity, String phoneNumber) {
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);
	}
	
	public static String[] formatDistanceParts(int distance) {
		String[] parts = new String[2];
		if (distance < 1000) {
			parts[0] = String.valueOf(distance);
			parts[1] = "m";
		} else if (distance < 10000) {
			DecimalFormat df = new DecimalFormat("##0.#");
			parts[0] = df.format(distance / 1000D);
			parts[1] = "km";
		} else {
			parts[0] = String.valueOf(distance / 1000);
			parts[1] = "km";
		}
		return parts;
	}

	/**
	 * Below 1000 shows metres, e.g. 850 gives "850m". Below 10000 shows kilometres with at most
	 * one decimal, e.g. 1560 gives "1.6km" and 1000 gives "1km". Above that it shows whole
	 * kilometres by integer division, e.g. 12800 gives "12km". formatDistanceParts returns the
	 * same results split into number and unit.
	 */
	public static String formatDistance(int distance) {
		if (distance < 1000) {
			return String.valueOf(distance) + "m";
		}
		if (distance < 10000) {
			DecimalFormat df = new DecimalFormat("##0.#");
			return df.format(distance / 1000D) + "km";
		}
		return String.valueOf(distance / 1000) + "km";
	}

}
