/*
 * Reacts to an area picked in the city area picker on the station list: a different area id starts
 * a new station search, and the filter mode is reset either way.
 */
package com.lorlavik.oil.ui.gaslist;

import com.lorlavik.oil.entity.Area;

class AreaSelectHandler implements CityAreaPicker.OnAreaClickListener{

  final GasListActivity activity;

  AreaSelectHandler(GasListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(Area area) {
    if (!area.getId().equals(activity.areaId)) {
      activity.areaId = area.getId();
      activity.searchStations();
    }
    activity.setFilterMode(-1);
  }
}
