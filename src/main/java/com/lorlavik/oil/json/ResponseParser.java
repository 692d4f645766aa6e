/*
 * Contract for turning a JSON response into a result object or an ApiException.
 */
package com.lorlavik.oil.json;

import com.lorlavik.oil.exception.ApiException;

import org.json.JSONObject;

public interface ResponseParser {

	Object parseResponse(JSONObject response) throws ApiException;
	
}
