/*
 * Parser that folds each response's unread count into a running total, kept in the shared part of
 * CacheManager under unreadNum. It reads the stored total, adds result.num, writes the sum back
 * and returns nothing to the caller.
 */
package com.lorlavik.oil.ui.main;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.json.BaseResponseParser;

/**
 * Adds the server's unread count to the cached total instead of replacing it, so two calls with
 * the same response count it twice.
 */
class UnreadCountParser extends BaseResponseParser {

    final MainActivity activity;

    UnreadCountParser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parseResult(JSONObject result) throws JSONException {
        // The cached value is a string and defaults to "0"; a non-numeric value throws
        // NumberFormatException. Example: cached "3" plus num 2 stores "5".
        int count = Integer.parseInt(CacheManager.getInstance().getString(false, "unreadNum", "0"));
        // Throws JSONException if result or its num field is missing, before anything is written
        // back.
        count += result.getJSONObject("result").getInt("num");
        CacheManager.getInstance().putString(false, "unreadNum", "" + count);
        // The count only goes to the cache, so callers receive null.
        return null;
    }
}
