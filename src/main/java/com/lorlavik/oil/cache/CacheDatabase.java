/*
 * Opens a SQLite database file named cache_db at version 1 with one table_cache table of account,
 * key and value columns, shared through getInstance until release closes it and drops the shared
 * reference.
 */
package com.lorlavik.oil.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabase extends SQLiteOpenHelper {

	private static CacheDatabase instance = null;

	public CacheDatabase(Context context) {
		super(context, "cache_db", null, 1);
	}
	public static CacheDatabase getInstance(Context context){
		if(instance == null){
			// Uses the application context so the shared helper does not hold on to an Activity.
			instance = new CacheDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_cache (account VARCHAR ,key VARCHAR,value VARCHAR);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

	}
	public void release(){
		if(instance != null){
			try{
				instance.getWritableDatabase().close();
			}catch (Exception e){
				e.printStackTrace();
			}
			instance = null;
		}
	}
}
