/*
 * Copies the fields of a user-info response's "result" object into the session's existing User,
 * then saves that user back to the session and returns it. Runs only after BaseResponseParser has
 * accepted retCode 0.
 */
package com.lorlavik.oil.json;

import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends BaseResponseParser {

	@Override
	public Object parseResult(JSONObject response) throws JSONException {
		// getJSONObject throws if "result" is absent or not an object, and the base class reports
		// that as an ApiException.
		JSONObject result = response.getJSONObject("result");
		User user = UserSession.getUser();

		// isNull is true for a missing key or a JSON null; both become "", so no setter receives
		// null.
		user.setHeadPic(result.isNull("headPic") ? "" : result.optString("headPic"));
		user.setName(result.isNull("name") ? "" : result.optString("name"));
		user.setBirthday(result.isNull("birthday") ? "" : result.optString("birthday"));
		user.setCard_no(result.isNull("card_no") ? "" : result.optString("card_no"));
		user.setBrand(result.isNull("brand") ? "" : result.optString("brand"));
		user.setBrand2(result.isNull("brand2") ? "" : result.optString("brand2"));
		user.setBrand3(result.isNull("brand3") ? "" : result.optString("brand3"));
		user.setCarId(result.isNull("carId") ? "" : result.optString("carId"));
		user.setCarName(result.isNull("carName") ? "" : result.optString("carName"));
		user.setEngine(result.isNull("engine") ? "" : result.optString("engine"));
		user.setTransmission(result.isNull("transmission") ? "" : result.optString("transmission"));
		user.setOilNo(result.isNull("oilNo") ? "" : result.optString("oilNo"));
		// A missing or null gender defaults to 1, and a non-numeric value becomes 0 through
		// optInt.
		user.setGender(result.isNull("gender") ? 1 : result.optInt("gender"));
		UserSession.saveUser(user);
		return user;
	}

}
