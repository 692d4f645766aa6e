/**
 * Stand-in for AMap's place search: searches the place list shipped in places.json (next to this
 * file) and posts the page asked for to the listener on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PoiSearch {

    private static final String PLACES = "/com/amap/api/services/poisearch/places.json";

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Result code 0 is success. */
    public void searchPOIAsyn() {
        // The file is read, parsed and searched on the calling thread, and only the callback is
        // posted, while AMap runs the search off that thread.
        final PoiResult result = new PoiResult(query, search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 0);
            }
        });
    }

    /**
     * The places whose name or address holds every word of the keyword, in the query's city when
     * it names one; page pageNum (from 0) of pageSize places.
     */
    private ArrayList<PoiItem> search() {
        String[] words = query.query.trim().toLowerCase().split("\\s+");
        String city = cityKey(query.city);
        List<PoiItem> found = new ArrayList<PoiItem>();
        JSONArray places = loadPlaces();
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            String text = (place.getString("name") + " " + place.getString("address")).toLowerCase();
            boolean match = city.isEmpty() || city.equals(cityKey(place.getString("city")));
            for (String word : words) {
                match = match && text.contains(word);
            }
            if (match) {
                PoiItem item = new PoiItem(String.valueOf(i + 1),
                        new LatLonPoint(place.getDoubleValue("latitude"), place.getDoubleValue("longitude")),
                        place.getString("name"), place.getString("address"));
                item.setCityName(place.getString("city"));
                found.add(item);
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        return new ArrayList<PoiItem>(found.subList(from, to));
    }

    /** "成都市" and "成都" name the same city. */
    private static String cityKey(String city) {
        city = city == null ? "" : city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static JSONArray loadPlaces() {
        Scanner scanner = new Scanner(PoiSearch.class.getResourceAsStream(PLACES), "UTF-8");
        try {
            return JSON.parseArray(scanner.useDelimiter("\\A").next());
        } finally {
            scanner.close();
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** What to search: keyword, category (unused here) and city ("" for any). */
    public static class Query {

        final String query;
        final String ctgr;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
