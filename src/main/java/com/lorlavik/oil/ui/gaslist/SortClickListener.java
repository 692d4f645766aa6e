/*
 * Applies a tapped sort option on the station list; the view tag indexes the parallel typeCodes
 * and sortOptions arrays.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class SortClickListener implements View.OnClickListener {
  final GasListActivity activity;

  SortClickListener(GasListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int tag = (Integer) v.getTag();
    // Only a changed sort key starts a new search and updates the label; the filter mode is reset
    // either way.
    if (!activity.sortKey.equals(activity.typeCodes[tag])) {
      activity.sortKey = activity.typeCodes[tag];
      activity.searchStations();

      activity.sortText.setText(activity.sortOptions[tag]);
    }
    activity.setFilterMode(-1);
  }
}
