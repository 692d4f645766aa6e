/*
 * Builds the series list that BrandSeriesCallback appends. Each element of the response's "result"
 * array becomes one Brand2 that carries its id, its name and the nested car list.
 */
package com.lorlavik.oil.ui.setting;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.entity.Brand2;
import com.lorlavik.oil.entity.Brand3;
import com.lorlavik.oil.json.BaseResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "result" array into Brand2 entries, each with its list of Brand3 cars.
 */
class BrandSeriesParser extends BaseResponseParser {

	private final BrandListActivity activity;

	BrandSeriesParser(BrandListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parseResult(JSONObject jsonObject) throws JSONException {
		ArrayList<Brand2> brands = new ArrayList<Brand2>();
		// Throws JSONException when "result" is absent or not an array. Missing per-item fields
		// become empty strings.
		JSONArray array = jsonObject.getJSONArray("result");
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException when an element is not an object, which aborts
			// the whole list instead of skipping that element.
			JSONObject object = array.getJSONObject(i);
			Brand2 brand = new Brand2();
			brand.setBrandId2(object.optString("brandId2"));
			brand.setBrandName2(object.optString("brandName2"));
			// "car" holds a JSON array as text, which fastjson parses into Brand3 objects.
			brand.setCar((ArrayList<Brand3>) JSON.parseArray(object.optString("car"), Brand3.class));
			brands.add(brand);
		}
		return brands;
	}

}
