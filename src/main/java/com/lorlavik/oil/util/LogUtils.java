/*
 * Logs debug messages tagged with the calling class and method, but only while debugEnabled is
 * set.
 */
package com.lorlavik.oil.util;

import android.util.Log;

public class LogUtils {

	public static boolean debugEnabled = false;
	
	public static void logInfo(String msg) {
		if (debugEnabled) {
			Log.i("base", buildLogMessage(msg));
		}
	}

	protected static String buildLogMessage(String msg) {
		// Index 2 skips buildLogMessage and logInfo, so the tag names whoever called logInfo.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		return caller.getClassName() + '.' + caller.getMethodName() + "(): " + msg;
	}
	
}
