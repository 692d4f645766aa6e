/*
 * Opens the URL of one promotion entry from the station detail in the in-app web view, under a
 * fixed title, when its view is tapped.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

import com.lorlavik.oil.entity.GasDetail;
import com.lorlavik.oil.util.UiUtils;

class PromoClickListener implements View.OnClickListener {

  final GasDetailActivity activity;
  final GasDetail.Info promo;

  PromoClickListener(GasDetailActivity activity, GasDetail.Info promo) {
    this.activity = activity;
    this.promo = promo;
  }

  @Override
  public void onClick(View v) {
    UiUtils.openWebView(activity, "优惠信息", promo.getUrl());
  }
}
