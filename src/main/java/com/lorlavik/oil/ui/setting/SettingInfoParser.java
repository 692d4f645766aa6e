/*
 * Copies the company and telephone values from the response's result object into the activity. It
 * returns null, so the callback reads those fields rather than its argument.
 */
package com.lorlavik.oil.ui.setting;

import com.lorlavik.oil.json.BaseResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class SettingInfoParser extends BaseResponseParser {

	private final SettingActivity activity;

	SettingInfoParser(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parseResult(JSONObject jsonObject) throws JSONException {
		// Throws if there is no result object; a missing key gives an empty string.
		activity.aboutText = jsonObject.getJSONObject("result").optString("company");
		activity.servicePhone = jsonObject.getJSONObject("result").optString("telephone");
		return null;
	}

}
