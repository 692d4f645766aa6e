package com.lorlavik.oil.ui.gaslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.lorlavik.oil.R;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;
import com.lorlavik.oil.util.PhoneUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GasListActivityTest {

    static final LatLng LEFT_UP = new LatLng(30.75, 103.95), RIGHT_DOWN = new LatLng(30.55, 104.20);

    /** The stations of the map's box, asked for as MainActivity.loadGasList asks. */
    static ArrayList<GasInfo> stations(String filter, String sort) {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("longitude1", LEFT_UP.longitude + "");
        p.put("latitude1", LEFT_UP.latitude + "");
        p.put("longitude2", RIGHT_DOWN.longitude + "");
        p.put("latitude2", RIGHT_DOWN.latitude + "");
        p.put("longitude", "104.075");
        p.put("latitude", "30.65");
        p.put("filter", filter);
        p.put("sort", sort);
        final ArrayList<GasInfo> list = new ArrayList<GasInfo>();
        ApiClient.requestClass(RuntimeEnvironment.getApplication(), "c_station/search", true, p, GasInfo.class, true, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                list.addAll((List<GasInfo>) result);
            }
        });
        Wait.until(() -> !list.isEmpty());
        return list;
    }

    /** The Intent MainActivity's list button sends (request 77). */
    static Intent listIntent(ArrayList<GasInfo> data) {
        return new Intent(RuntimeEnvironment.getApplication(), GasListActivity.class)
                .putExtra("data", data).putExtra("leftUp", LEFT_UP).putExtra("rightDown", RIGHT_DOWN);
    }

    /** A tap as a user makes it: GasListActivity drops taps less than 200 ms apart. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(210);
        v.performClick();
    }

    static String sids(List<GasInfo> list) {
        String s = "";
        for (GasInfo g : list) s += g.getSid() + " ";
        return s.trim();
    }

    static void locate() {
        Location fix = new Location("network");
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        MainActivity.lastLocation = new AMapLocation(fix);
    }

    @After
    public void forgetLocation() {
        MainActivity.lastLocation = null;
    }

    private ActivityController<GasListActivity> controller;

    private GasListActivity open() {
        controller = Robolectric.buildActivity(GasListActivity.class, listIntent(stations("", ""))).setup();
        return controller.get();
    }

    @Test
    public void rowsShowTheStationsAndATapReturnsItToTheMap() throws Exception {
        locate();
        GasListActivity list = open();
        ListView rows = list.findViewById(R.id.list);
        assertEquals(12, rows.getAdapter().getCount());
        GasInfo first = list.gasInfos.get(0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(first.getName(), ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(first.getScore() / 20f, ((RatingBar) row.findViewById(R.id.score)).getRating(), 0.01);
        assertEquals("离我最近     " + PhoneUtils.formatDistance(first.getDistance()), ((TextView) row.findViewById(R.id.info)).getText().toString());

        tap(row.findViewById(R.id.nov));
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(SimpleNaviActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        rows.performItemClick(row, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("pos", -1));
        assertEquals(12, ((List) shadowOf(list).getResultIntent().getSerializableExtra("data")).size());
        controller.destroy();
    }

    @Test
    public void aDistrictOfTheAreaDropdownSearchesAgain() throws Exception {
        locate();
        GasListActivity list = open();
        ListView cities = list.findViewById(R.id.cityList), districts = list.findViewById(R.id.areaList);
        Wait.until(() -> districts.getAdapter().getCount() == 5);
        assertEquals("成都", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
        tap(list.findViewById(R.id.type0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.area).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.shade).getVisibility());

        cities.performItemClick(null, 1, 1);
        Wait.until(() -> districts.getAdapter().getCount() == 3);
        assertEquals("渝中区", ((TextView) districts.getAdapter().getView(0, null, districts)).getText().toString());
        cities.performItemClick(null, 0, 0);
        assertEquals(5, districts.getAdapter().getCount());

        districts.performItemClick(null, 3, 3);
        Wait.until(() -> list.searched);
        assertEquals(View.GONE, list.findViewById(R.id.area).getVisibility());
        assertEquals(sids(stations("areaId:510107", "")), sids(list.gasInfos));
    }

    @Test
    public void brandOilAndTypeTagsSearchAgain() throws Exception {
        GasListActivity list = open();
        tap(list.findViewById(R.id.type1));
        ViewGroup brands = list.findViewById(R.id.wrap1), oils = list.findViewById(R.id.wrap2);
        Wait.until(() -> brands.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter).getVisibility());
        assertEquals("全部 中石化 中石油 壳牌 中海油 民营", texts(brands));
        assertEquals("全部 92# 95# 98# 0#", texts(oils));
        tap(list.findViewById(R.id.type1));
        assertEquals(View.GONE, list.findViewById(R.id.filter).getVisibility());

        tap(list.findViewById(R.id.type1));
        Wait.until(() -> list.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.filter).getVisibility());
        assertTrue(!list.isFinishing());

        tap(list.findViewById(R.id.type1));
        Wait.until(() -> list.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
        brands.getChildAt(1).performClick();
        oils.getChildAt(1).performClick();
        list.findViewById(R.id.right).performClick();
        Wait.until(() -> list.searched);
        assertEquals("brand:1,oilNo:92", list.lastFilter);
        assertEquals(sids(stations("brand:1,oilNo:92", "")), sids(list.gasInfos));

        list.searched = false;
        tap(list.findViewById(R.id.typeTag3));
        Wait.until(() -> list.searched);
        assertTrue(list.findViewById(R.id.typeTag3).isSelected());
        assertEquals(sids(stations("type:4", "")), sids(list.gasInfos));
    }

    private static int icon(ListView rows, int i) {
        ImageView icon = rows.getAdapter().getView(i, null, rows).findViewById(R.id.selectIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String texts(ViewGroup g) {
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) s += " " + ((TextView) g.getChildAt(i).findViewById(R.id.item)).getText();
        return s.trim();
    }

    @Test
    public void eachSortOptionSearchesWithItsKey() throws Exception {
        GasListActivity list = open();
        tap(list.findViewById(R.id.type2));
        ViewGroup sort = list.findViewById(R.id.sort);
        assertEquals(View.VISIBLE, sort.getVisibility());
        assertEquals(5, sort.getChildCount());
        for (int i = 0; i < 5; i++) {
            list.searched = false;
            tap(sort.getChildAt(i));
            Wait.until(() -> list.searched);
            assertEquals(list.sortOptions[i], list.sortText.getText().toString());
            assertEquals(View.GONE, sort.getVisibility());
            assertEquals(sids(stations("", String.valueOf(i + 1))), sids(list.gasInfos));
        }
    }

    @Test
    public void twoPickedStationsAreComparedAndOneChosen() throws Exception {
        locate();
        GasListActivity list = open();
        TextView right = list.findViewById(R.id.banner_right);
        ListView rows = list.findViewById(R.id.list);
        tap(right);
        assertEquals("开始对比", right.getText().toString());
        assertEquals(0xFFFF8E05, right.getCurrentTextColor());
        tap(right);
        assertEquals("请选择需要对比的数据", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 0, 0);
        tap(right);
        assertEquals("请选择两条需要对比的数据", ShadowToast.getTextOfLatestToast());
        for (int i : new int[] {1, 2}) rows.performItemClick(null, i, i);
        assertEquals(R.drawable.compare_unselected, icon(rows, 2));
        for (int i : new int[] {1, 2}) rows.performItemClick(null, i, i);
        assertEquals(R.drawable.compare_selected, icon(rows, 2));
        tap(right);
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();

        ActivityController<CompareActivity> cc = Robolectric.buildActivity(CompareActivity.class, intent).setup();
        CompareActivity compare = cc.get();
        assertEquals(list.gasInfos.get(0).getName(), ((TextView) compare.findViewById(R.id.name1)).getText().toString());
        assertEquals(list.gasInfos.get(2).getName(), ((TextView) compare.findViewById(R.id.name2)).getText().toString());
        assertTrue(((TextView) compare.findViewById(R.id.info5)).getText().toString().endsWith("分"));
        tap(compare.findViewById(R.id.nov2));
        Wait.until(() -> shadowOf(compare).peekNextStartedActivity() != null);
        assertEquals(SimpleNaviActivity.class.getName(), shadowOf(compare).getNextStartedActivity().getComponent().getClassName());

        tap(compare.findViewById(R.id.name2));
        assertEquals(1, shadowOf(compare).getResultIntent().getIntExtra("index", -1));
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(compare).getResultIntent());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("pos", -1));
        cc.destroy();
    }
}
