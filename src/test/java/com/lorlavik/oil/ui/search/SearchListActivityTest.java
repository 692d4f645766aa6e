/*
 * Seeds the cache with ten History rows, then opens SearchListActivity from the Intent the map's
 * search tap starts. It runs a recommendation that opens a web page, a query the server logs, a
 * result's navigation button and a result pick. The pick returns a PoiItem and is put first in the
 * stored history, which is cut to ten. A second instance built from the same Intent checks that
 * picking a history row returns it and moves it to the front.
 */
package com.lorlavik.oil.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.History;
import com.lorlavik.oil.ui.WebViewActivity;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Place search with recommendations, search log, results, navigation and the last 10 picks. */
@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    @Test
    public void searchesPlacesAndReturnsThePickOrAHistoryRow() throws Exception {
        List<History> earlier = new ArrayList<History>();
        for (int i = 0; i < 10; i++) {
            History h = new History();
            h.setId("h" + i);
            h.setName("地点" + i);
            h.setAddress("地址" + i);
            // Latitudes step by 0.01, so entry i gets 30.6 + i/100; entry 1 is 30.61, the value
            // checked near the end.
            h.setLat(30.6 + i / 100.0);
            h.setLon(104.0);
            earlier.add(h);
        }
        // Written before the activity is built because its history list is filled from this key;
        // 11 rows below are these ten plus one header.
        CacheManager.getInstance().putString(false, "history", JSON.toJSONString(earlier));

        MainActivity main = Ui.map();
        Ui.tap(main, R.id.search);
        Intent open = shadowOf(main).getNextStartedActivity();
        final SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
        final ListView history = (ListView) search.findViewById(R.id.historyList);
        assertEquals(11, history.getAdapter().getCount());
        final LinearLayout header = (LinearLayout) history.getAdapter().getView(0, null, history);
        // The header gets its entries asynchronously; three are expected before the first one is
        // clicked.
        Wait.until(() -> header.getChildCount() == 3);
        TextView first = (TextView) header.getChildAt(0).findViewById(R.id.title1);
        first.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.getText(), page.getStringExtra("TITLE_KEY"));

        TextView input = (TextView) search.findViewById(R.id.input);
        input.setText("壳牌");
        // The server logs each query together with the position sent; polling its log proves the
        // first query went out.
        Wait.until(() -> Ui.get("c_behavior/searchOpen?longitude=104.066&latitude=30.657", null).contains("\"result\":[[{\"text\":\"壳牌\""));
        // A second query replaces the first, and only its single result is awaited.
        input.setText("火车站");
        final ListView results = (ListView) search.findViewById(R.id.list);
        Wait.until(() -> results.getAdapter().getCount() == 1);
        results.getAdapter().getView(0, null, results).findViewById(R.id.nov1).performClick();
        // Advancing the main looper by 10 ms lets work the click posted run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(SimpleNaviActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        results.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("成都火车站", ((PoiItem) shadowOf(search).getResultIntent().getParcelableExtra("data")).getTitle());
        // The pick is prepended and the list trimmed to ten: 地点0..地点9 shift down one and 地点9 drops
        // off, so index 9 now holds 地点8.
        List<History> kept = JSON.parseArray(CacheManager.getInstance().getString(false, "history", null), History.class);
        assertEquals(10, kept.size());
        assertEquals("成都火车站", kept.get(0).getName());
        assertEquals("地点8", kept.get(9).getName());

        SearchListActivity again = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
        ListView rows = (ListView) again.findViewById(R.id.historyList);
        // With the header at position 0, rows are 成都火车站, 地点0, 地点1, so position 3 is 地点1.
        rows.performItemClick(null, 3, 3);
        PoiItem back = shadowOf(again).getResultIntent().getParcelableExtra("data");
        assertEquals("地点1", back.getTitle());
        assertEquals(30.61, back.getLatLonPoint().getLatitude(), 1e-9);
        // Choosing an existing history row moves it to the front of the stored list.
        assertEquals("地点1", JSON.parseArray(CacheManager.getInstance().getString(false, "history", null), History.class).get(0).getName());
        assertTrue(again.isFinishing());
    }
}
