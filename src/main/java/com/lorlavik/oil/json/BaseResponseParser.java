/*
 * Checks the common envelope of every JSON response and passes only successful ones to a
 * subclass's parseResult, turning everything else into an ApiException.
 */
package com.lorlavik.oil.json;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseParser implements ResponseParser {

	@Override
	public Object parseResponse(JSONObject response) throws ApiException {
		// optInt yields 0 when retCode is absent, so a response without it counts as success.
		int retCode = response.optInt("retCode");
		String desc = response.optString("desc");
		if(retCode == 0) {
			try {
				return parseResult(response);
			} catch (JSONException e) {
				throw new ApiException(retCode, "服务器数据有误，请稍后重试");
			}
		} else {
			// Code 1000 logs the user out from the top activity, if there is one, and still
			// throws.
			if(retCode == 1000) {
				if(MyApplication.getInstance().getTopActivity() != null) {
					MyApplication.getInstance().logout(MyApplication.getInstance().getTopActivity());
				}
			}
			throw new ApiException(retCode, desc);
		}
	}

	public abstract Object parseResult(JSONObject response) throws JSONException;
	
}
