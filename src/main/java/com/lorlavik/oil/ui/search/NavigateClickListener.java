/*
 * Starts navigation to the place behind a clicked view. The view's tag is either a saved History
 * entry or a map PoiItem. Its coordinates become a NaviLatLng, which is handed to the activity's
 * NaviController; the controller is created on first use.
 */
package com.lorlavik.oil.ui.search;

import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.lorlavik.oil.entity.History;
import com.lorlavik.oil.ui.main.NaviController;

class NavigateClickListener implements View.OnClickListener {

    final SearchListActivity activity;

    NavigateClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NaviLatLng latLng = null;
        Object object = v.getTag();
        // Any tag that isn't a History is treated as a PoiItem; other tag types fail the cast.
        if (object instanceof History) {
            History item = (History) object;
            latLng = new NaviLatLng(item.getLat(), item.getLon());
        } else {
            PoiItem item = (PoiItem) object;
            latLng = new NaviLatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint()
                    .getLongitude());
        }
        // Stored on the activity so later clicks reuse one controller and
        // SearchListActivity.onDestroy can unregister it.
        if (activity.navigator == null) {
            activity.navigator = new NaviController(activity.currentActivity);
        }
        activity.navigator.startNavigation(latLng);
    }

}
