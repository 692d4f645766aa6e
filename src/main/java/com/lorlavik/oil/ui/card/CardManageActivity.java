/*
 * Lists the user's bound cards and lets the user add one. The base list activity fetches
 * "c_card/viewBind", fills items with String entries and renders them through CardListAdapter. The
 * banner's right button opens an InputDialog. CardNoInputListener checks the entered text and
 * calls bindCard, and the resulting BindCardCallback prepends the card to items on success.
 */
package com.lorlavik.oil.ui.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.CardListAdapter;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseXListViewActivity;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.InputDialog;

public class CardManageActivity extends BaseXListViewActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_xlist);
		setBannerRightText(R.drawable.back_icon, "油卡绑定", "添加", this);
		initListView();
	}

	@Override
	public BaseAdapter createAdapter() {
		return new CardListAdapter(currentActivity, items);
	}

	@Override
	public void fillRequestParams(ApiRequestParams requestParams) {
	}

	@Override
	public String getUrl() {
		return "c_card/viewBind";
	}

	@Override
	public Class getEntityClass() {
		// Each list entry is parsed as a plain String, the same type bindCard's callback inserts,
		// so both sources fit one adapter.
		return String.class;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// List positions include header rows, so subtract them to get an index into items; the
		// range check drops taps on headers and footers.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < items.size()) {
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored, so the add button cannot open two dialogs at once.
		if (!UiUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.banner_back:
				onBackPressed();
				break;
			case R.id.banner_right:
				new InputDialog(this, new CardNoInputListener(this), true).show();
				break;
			}
		}
	}

	/**
	 * Package-private so CardNoInputListener can call it. The card number is sent by POST to
	 * "c_card/bind" and also handed to the callback, which needs it to update the list without a
	 * reload.
	 */
	final void bindCard(String cardNo) {
		ApiRequestParams requestParams = new ApiRequestParams();
		requestParams.put("cardNo",cardNo);
		requestParams.setPost(true);
		ApiClient.request(this, "c_card/bind", requestParams, null, new BindCardCallback(this, cardNo));
	}
	

}
