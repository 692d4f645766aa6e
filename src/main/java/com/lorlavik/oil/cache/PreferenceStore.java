/*
 * Reads and writes string settings in the private SharedPreferences file named setting; putString
 * uses commit, so each write reaches storage before it returns.
 */
package com.lorlavik.oil.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlavik.oil.MyApplication;

public class PreferenceStore{
	private final SharedPreferences preferences;

	public PreferenceStore(){
		preferences = MyApplication.getInstance().getSharedPreferences("setting",Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
