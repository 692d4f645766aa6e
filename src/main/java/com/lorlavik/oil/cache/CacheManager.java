/*
 * Key-value cache stored as rows of the SQLite table table_cache, each keyed by an account and a
 * key, so entries of the logged-in user and shared entries sit side by side in one table. Every
 * method fetches the writable database again through getDatabase, and the isUser flag picks which
 * account a row belongs to. Shared entries all use one fixed account value, so clear(false)
 * removes every shared entry at once.
 */
package com.lorlavik.oil.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.user.UserSession;

public class CacheManager {

	private static CacheManager instance = null;

	public static CacheManager getInstance(){
		if(instance == null){
			instance = new CacheManager();
		}
		return instance;
	}

	private SQLiteDatabase getDatabase(){
		return CacheDatabase.getInstance(MyApplication.getInstance()).getWritableDatabase();
	}

	/**
	 * true: 当前用户的缓存, false: 公共缓存
	 */
	private String getAccount(boolean isUser){
		return isUser ? UserSession.getUser().getUid() : "";
	}

	public String getString(boolean isUser, String key, String defaultValue){
		String value = defaultValue;
		Cursor cursor = getDatabase().query("table_cache", new String[]{"value"}, "account=? AND key=?",
				new String[]{getAccount(isUser), key}, null, null, null);
		// With no matching row the default is kept; for example, getString(false, "x", "0") on an
		// empty table returns "0".
		if(cursor.moveToFirst()){
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	public void putString(boolean isUser, String key, String value){
		String account = getAccount(isUser);
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("key", key);
		values.put("value", value);
		SQLiteDatabase db = getDatabase();
		// Deleting first keeps a single row per account and key, so a later getString reads the
		// value just written and not an older duplicate.
		db.delete("table_cache", "account=? AND key=?", new String[]{account, key});
		db.insert("table_cache", null, values);
	}

	public void remove(boolean isUser, String key){
		getDatabase().delete("table_cache", "account=? AND key=?", new String[]{getAccount(isUser), key});
	}

	public void clear(boolean isUser){
		getDatabase().delete("table_cache", "account=?", new String[]{getAccount(isUser)});
	}

	public void close(){
		CacheDatabase.getInstance(MyApplication.getInstance()).release();
	}
}
