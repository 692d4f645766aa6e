/*
 * Click handler for detail-page views that reads the Integer tag each clicked view carries.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class TagClickListener implements View.OnClickListener {

  final GasDetailActivity activity;

  TagClickListener(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int tag = (Integer) v.getTag();
  }
}
