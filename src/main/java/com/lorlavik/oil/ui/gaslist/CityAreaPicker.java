/*
 * Drives a two-column city and district picker inside the host activity's layout. init wires both
 * list views to adapters over the shared cities and areas lists, then requests cities near the
 * last known location. The first city returned is selected and its districts are loaded. Districts
 * come from a per-city cache entry when one exists, otherwise from the server, whose reply is then
 * cached. Picking a city clears and reloads the district column, and picking a district hands that
 * Area to the listener.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.AreaAdapter;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.Area;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CityAreaPicker implements AdapterView.OnItemClickListener {

    private BaseActivity activity;

    private OnAreaClickListener listener;

    private ListView cityListView;

    private ListView areaListView;

    AreaAdapter cityAdapter;

    AreaAdapter areaAdapter;

    /**
     * Both backing lists are handed to the adapters in init, so they are changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList<Area> cities = new ArrayList<Area>();

    ArrayList<Area> areas = new ArrayList<Area>();

    /** The city whose districts the area list shows. */
    private String shownCityId;

    /**
     * Must run before ensureCities or any click, since those use the activity, adapters and list
     * views set here; the context must contain the cityList and areaList views.
     */
    public void init(BaseActivity context, OnAreaClickListener listener) {
        this.activity = context;
        this.listener = listener;
        cityListView = (ListView)context.findViewById(R.id.cityList);
        cityAdapter = new AreaAdapter(context, cities, false);
        cityListView.setAdapter(cityAdapter);
        areaListView = (ListView)context.findViewById(R.id.areaList);
        areaAdapter = new AreaAdapter(context, areas, true);
        areaListView.setAdapter(areaAdapter);
        cityListView.setOnItemClickListener(this);
        areaListView.setOnItemClickListener(this);
        loadCities();
    }

    /**
     * Repeats the city request only while no city has arrived, for example after an earlier
     * attempt made with no location; once cities exist it does nothing.
     */
    public void ensureCities() {
        if (cities.isEmpty()) {
            ApiClient.initClient(activity);
            loadCities();
        }
    }

    private void loadCities() {
        ApiRequestParams params = new ApiRequestParams();
        params.put("type", "city");
        // With no last location no request is sent, and the city list stays empty until a later
        // ensureCities call.
        if (MainActivity.lastLocation != null) {
            params.put("longitude", MainActivity.lastLocation.getLongitude());
            params.put("latitude", MainActivity.lastLocation.getLatitude());
            params.setPost(true);
            ApiClient.requestTyped(activity, "c_other/getArea", params, Area.class, true, new ApiCallback() {

                @Override
                public void onSuccess(Object data) {
                    cities.addAll((List)data);
                    // The first city is marked selected so that a later click on it is ignored as
                    // already chosen.
                    if (!cities.isEmpty()) {
                        cities.get(0).setIsSelected(true);
                        loadAreas(cities.get(0).getId());
                    }
                    cityAdapter.notifyDataSetChanged();
                }

            });
        }
    }

    /**
     * Appends to areas without clearing it; onItemClick clears the list before switching city, and
     * on the first load it is still empty. shownCityId is set first so a late server reply can be
     * checked against the city now shown. For example, city "7" uses the cache key "areas7".
     */
    final void loadAreas(final String cityId) {
        String cacheKey = "areas" + cityId;
        shownCityId = cityId;
        String jsonData = CacheManager.getInstance().getString(false, cacheKey, null);
        if (jsonData != null) {
            List<Area> list = JSON.parseArray(jsonData, Area.class);
            areas.addAll(list);
            areaAdapter.notifyDataSetChanged();
        } else {
            ApiClient.initClient(activity);
            ApiRequestParams params = new ApiRequestParams();
            params.put("type", "district");
            params.put("cityId", cityId);
            params.setPost(true);
            ApiClient.requestTyped(activity, "c_other/getArea", params, Area.class, true, new ApiCallback() {

                @Override
                public void onSuccess(Object data) {
                    // A reply for a city that is no longer shown is only cached.
                    if (cityId.equals(shownCityId)) {
                        areas.addAll((List<Area>)data);
                        areaAdapter.notifyDataSetChanged();
                    }
                    // The key is rebuilt here from cityId and must stay identical to cacheKey
                    // above, or the cached districts would never be found.
                    CacheManager.getInstance().putString(false, "areas" + cityId, JSON.toJSONString(data));
                }

            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent view tells a district pick from a city
        // pick.
        if (parent == areaListView) {
            listener.onClick(areas.get(position));
        } else {
            Area city = cities.get(position);
            // Clicking the city that is already selected does nothing, which avoids loading its
            // districts twice.
            if (!city.isSelected()) {
                areas.clear();
                areaAdapter.notifyDataSetChanged();
                // Only one city is selected at a time: every flag is cleared before the clicked
                // city's flag is set.
                for (int i = 0; i < cities.size(); i++) {
                    cities.get(i).setIsSelected(false);
                }
                cityAdapter.notifyDataSetChanged();
                city.setIsSelected(true);
                loadAreas(city.getId());
            }
        }
    }

    public static interface OnAreaClickListener {

        void onClick(Area area);

    }

}
