/*
 * Turns the search-open reply into recommendation rows. Each inner array of the JSON "result"
 * array is parsed with fastjson into a list of SearchRemmend, and the lists are returned in order
 * in one ArrayList.
 */
package com.lorlavik.oil.ui.search;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.SearchRemmend;
import com.lorlavik.oil.json.BaseResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseParser extends BaseResponseParser {

    final SearchListActivity activity;

    RecommendResponseParser(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) throws JSONException {
        // A missing "result" key throws JSONException. For example, [[x, y], [z]] yields two
        // lists, of two and one entries, which become two rows.
        JSONArray resultArray = jsonObject.getJSONArray("result");
        ArrayList result = new ArrayList();
        for (int i = 0; i < resultArray.length(); i++) {
            List<SearchRemmend> array = JSON
                    .parseArray(resultArray.getJSONArray(i).toString(), SearchRemmend.class);
            result.add(array);
        }
        return result;
    }

}
