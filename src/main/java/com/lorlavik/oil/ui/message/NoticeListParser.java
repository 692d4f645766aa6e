/*
 * Turns a notice response into list items. It stores the result's "banner" in the fragment's
 * bannerUrl as a side effect and returns the "notice" array, converted with fastjson into
 * itemClass objects, inside a Group.
 */
package com.lorlavik.oil.ui.message;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeListParser extends BaseResponseParser {

    final MessageListFragment fragment;

    final Class itemClass;

    NoticeListParser(MessageListFragment fragment, Class itemClass){
        this.fragment = fragment;
        this.itemClass = itemClass;
    }


    @Override
    public Object parseResult(JSONObject response) throws JSONException{
        Group items = new Group();

        // A missing "result" or "notice" throws JSONException, while a missing banner yields an
        // empty string.
        fragment.bannerUrl = response.getJSONObject("result").optString("banner");
        items.addAll(JSON.parseArray(response.getJSONObject("result")
                .getString("notice"), itemClass));

        return items;
    }
}
