/*
 * Parses a list response for BaseXListViewFragment. It reads the "result" array from the JSON
 * object, converts each element to the given entity class with fastjson, and returns the elements
 * in a Group.
 */
package com.lorlavik.oil.ui;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.Group;
import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class XListViewFragmentGroupParser extends BaseResponseParser {

	final BaseXListViewFragment fragment;
	final Class entityClass;

	XListViewFragmentGroupParser(BaseXListViewFragment fragment,
			Class entityClass) {

		this.fragment = fragment;
		this.entityClass = entityClass;
	}

	@Override
	public Object parseResult(JSONObject response) throws JSONException {
		Group group = new Group();
		// getJSONArray throws JSONException when "result" is missing or is not an array.
		group.addAll(JSON.parseArray(
				response.getJSONArray("result").toString(),
				entityClass));
		return group;
	}

}
