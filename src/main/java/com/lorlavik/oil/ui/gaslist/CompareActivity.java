/*
 * Shows two stations side by side, using two Serializable lists from the intent. The "data" list
 * holds GasCompareResult rows for the text fields, and "data1" holds GasInfo entries with
 * coordinates. Only indices 0 and 1 are read, so each list needs at least two elements, and the
 * code pairs entries across the lists by position. Tapping a station name returns that index to
 * the caller as an OK result and closes the screen. Tapping a navigate view starts guidance to
 * that station through a NaviController created on first use, whose listener is unregistered in
 * onDestroy.
 */
package com.lorlavik.oil.ui.gaslist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.GasCompareResult;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.main.NaviController;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

import java.util.List;

public class CompareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The lists are raw, so each element is cast where it is used; an element of another type
	 * fails with ClassCastException only at display or tap time.
	 */
	private List gasCompareResults, gasInfos;
	private NaviController navigator;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas_compare);
		setBanner(R.drawable.back_icon, "对比结果", -1, this);

		// If either extra is absent, getSerializableExtra returns null. The first get on "data"
		// then throws right away in onCreate, while "data1" fails only when a navigate view is
		// tapped.
		gasCompareResults = (List) getIntent().getSerializableExtra("data");
		gasInfos = (List) getIntent().getSerializableExtra("data1");

		// The name and navigate views of both columns share this activity as their click listener;
		// the banner's back view is wired through setBanner.
		findViewById(R.id.nov1).setOnClickListener(this);
		findViewById(R.id.nov2).setOnClickListener(this);
		findViewById(R.id.name1).setOnClickListener(this);
		findViewById(R.id.name2).setOnClickListener(this);

		((TextView) findViewById(R.id.name1)).setText(((GasCompareResult) gasCompareResults.get(0)).getName());
		((TextView) findViewById(R.id.name2)).setText(((GasCompareResult) gasCompareResults.get(1)).getName());

		

		((TextView) findViewById(R.id.info1)).setText(((GasCompareResult) gasCompareResults.get(0)).getDiscount());
		((TextView) findViewById(R.id.info2)).setText(((GasCompareResult) gasCompareResults.get(1)).getDiscount());

		((TextView) findViewById(R.id.info3)).setText(((GasCompareResult) gasCompareResults.get(0)).getEntry());
		((TextView) findViewById(R.id.info4)).setText(((GasCompareResult) gasCompareResults.get(1)).getEntry());

		((TextView) findViewById(R.id.info5)).setText(((GasCompareResult) gasCompareResults.get(0)).getMarking());
		((TextView) findViewById(R.id.info6)).setText(((GasCompareResult) gasCompareResults.get(1)).getMarking());

		((TextView) findViewById(R.id.info7)).setText(((GasCompareResult) gasCompareResults.get(0)).getService());
		((TextView) findViewById(R.id.info8)).setText(((GasCompareResult) gasCompareResults.get(1)).getService());

		((TextView) findViewById(R.id.info9)).setText(((GasCompareResult) gasCompareResults.get(0)).getToilet());
		((TextView) findViewById(R.id.info10)).setText(((GasCompareResult) gasCompareResults.get(1)).getToilet());

		((TextView) findViewById(R.id.info11)).setText(((GasCompareResult) gasCompareResults.get(0)).getShop());
		((TextView) findViewById(R.id.info12)).setText(((GasCompareResult) gasCompareResults.get(1)).getShop());
	}

	@Override
	public void onClick(View view) {
		if (!UiUtils.isFastDoubleClick()) {
			// The bundle is used only by the two name cases, where it carries the chosen index
			// back.
			Bundle bundle = new Bundle();
			switch (view.getId()) {
			case R.id.banner_back:
				onBackPressed();
				break;
			case R.id.name1:
				// "index" tells the caller which of the two stations was picked: 0 for the first
				// column, 1 for the second.
				bundle.putInt("index", 0);
				ActivityNavigator.setResultAndFinish(this, Activity.RESULT_OK, bundle);
				break;
			case R.id.name2:
				bundle.putInt("index", 1);
				ActivityNavigator.setResultAndFinish(this, Activity.RESULT_OK, bundle);
				break;
			case R.id.nov1:
				GasInfo gasInfo1 = (GasInfo) gasInfos.get(0);
				// The controller is created only on the first navigate tap and then reused for
				// either station.
				if (navigator == null) {
					navigator = new NaviController(currentActivity);
				}
				// NaviLatLng takes latitude first, then longitude.
				navigator.startNavigation(new NaviLatLng(gasInfo1.getLatitude(), gasInfo1.getLongitude()));
				break;
			case R.id.nov2:
				GasInfo gasInfo2 = (GasInfo) gasInfos.get(1);
				if (navigator == null) {
					navigator = new NaviController(currentActivity);
				}
				navigator.startNavigation(new NaviLatLng(gasInfo2.getLatitude(), gasInfo2.getLongitude()));
				break;
			default:
				break;

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The navigator may not exist if no navigate view was tapped, hence the null check before
		// unregistering.
		if (navigator != null) {
			navigator.unregisterNaviListener();
		}
	}
}
