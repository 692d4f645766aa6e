/*
 * Shows a grid of photos for one station. The base list activity POSTs to "c_station/picture" with
 * the station id taken from the intent's "id" extra. The results are parsed as GasPhoto entries
 * and shown by GasPhotoAdapter with a computed item width.
 */
package com.lorlavik.oil.ui.gaslist;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.GasPhotoAdapter;
import com.lorlavik.oil.entity.GasPhoto;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseXListViewActivity;
import com.lorlavik.oil.util.UiUtils;

public class GasAlburmActivity extends BaseXListViewActivity implements
		View.OnClickListener {

	private int itemWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_xlist);
		setBanner(R.drawable.back_icon, "加油站相册", -1, this);
		initListView();
	}

	@Override
	public BaseAdapter createAdapter() {
		// The width is split across three columns after subtracting four 10 dp gaps. For example,
		// on a 1080 px screen where 10 dp is 30 px: (1080 − 120) / 3 = 320 px. Integer division
		// drops any remainder.
		itemWidth = (UiUtils.getScreenWidth() - UiUtils.dpToPx(10.0F) * 4) / 3;
		return new GasPhotoAdapter(this, items, itemWidth);
	}

	@Override
	public void fillRequestParams(ApiRequestParams requestParams) {
		requestParams.put("sid", getIntent().getStringExtra("id"));
		requestParams.setPost(true);
	}

	@Override
	public String getUrl() {
		return "c_station/picture";
	}

	@Override
	public Class getEntityClass() {
		return GasPhoto.class;
	}

	@Override
	public void onClick(View view) {
		// Only the banner's back view is handled here, after the double-tap filter.
		if (!UiUtils.isFastDoubleClick()) {
			switch (view.getId()) {
			case R.id.banner_back:
				onBackPressed();
				break;
			}
		}
	}
}
