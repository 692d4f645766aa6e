/*
 * Drives the station list screen under Robolectric and checks its rows, area dropdown, filter
 * panel, type tags, sort panel and two-station compare flow. Every test goes through open, so each
 * one starts from the same station set. sids turns the adapter's rows into one space-separated
 * string, so a whole expected order is compared at once. The list reloads asynchronously, so a
 * test waits on the activity's searched flag or on a started Intent before it asserts. Tests that
 * search more than once reset searched by hand between searches.
 */
package com.lorlavik.oil.ui.gaslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;
import com.lorlavik.oil.util.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The station list as the map's list button opens it, with the map's stations and box. */
@RunWith(RobolectricTestRunner.class)
public class GasListActivityTest {

    /**
     * Uses the map's next started Intent rather than building a fresh one, so the list gets
     * exactly the extras the map sent. setup() runs the create, start and resume steps, so the
     * adapter exists when this returns.
     */
    static GasListActivity open() {
        MainActivity main = Ui.map();
        Ui.tap(main, R.id.list);
        return Robolectric.buildActivity(GasListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The sids of the rows shown. */
    static String sids(GasListActivity list) {
        // Each item is cast to GasInfo, so the adapter must hold GasInfo objects. An empty adapter
        // gives an empty string.
        ListAdapter rows = ((ListView) list.findViewById(R.id.list)).getAdapter();
        String s = "";
        // A leading space is added before every sid and trimmed once at the end, which avoids a
        // separator check inside the loop.
        for (int i = 0; i < rows.getCount(); i++) s += " " + ((GasInfo) rows.getItem(i)).getSid();
        return s.trim();
    }

    @Test
    public void rowsShowTheStationsAndNavigate() {
        GasListActivity list = open();
        ListView rows = list.findViewById(R.id.list);
        // The whole order is compared as one string, so an added, missing or reordered station
        // fails the test.
        assertEquals("2 1 3 4 11 12 5 10", sids(list)); // the map's box, nearest first
        GasInfo first = list.gasInfos.get(0);
        // getView with no recycled view inflates a fresh row, so the checks read the adapter's own
        // binding of row 0 and not what the ListView has laid out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(first.getName(), Ui.text(row, R.id.title));
        // The stars are the score divided by 20, so a score of 90 shows 4.5 stars. The 0.01
        // tolerance absorbs float rounding.
        assertEquals(first.getScore() / 20f, ((RatingBar) row.findViewById(R.id.score)).getRating(), 0.01);
        // Only row 0 carries the nearest label, followed by the spacing and the formatted
        // distance.
        assertEquals("离我最近     " + PhoneUtils.formatDistance(first.getDistance()), Ui.text(row, R.id.info));

        Ui.tap(row.findViewById(R.id.nov));
        // peek leaves the Intent queued, so the get on the next line still finds it.
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(SimpleNaviActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDistrictOfTheAreaDropdownSearchesAgain() {
        GasListActivity list = open();
        ListView cities = list.findViewById(R.id.cityList), districts = list.findViewById(R.id.areaList);
        // The districts of the first city arrive asynchronously and number five. By then the city
        // list is filled, so its row 0 can be read.
        Wait.until(() -> districts.getAdapter().getCount() == 5);
        assertEquals("成都", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
        // type0 opens both the area panel and the shade behind it.
        Ui.tap(list, R.id.type0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.area).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.shade).getVisibility());

        cities.performItemClick(null, 1, 1);
        cities.performItemClick(null, 0, 0); // 重庆's districts answer after 成都 is shown again
        // Waiting on the cached areas entry makes sure that answer has arrived. The count still
        // being 5 then shows it did not replace the districts of the city now selected.
        Wait.until(() -> CacheManager.getInstance().getString(false, "areas500100", null) != null);
        assertEquals(5, districts.getAdapter().getCount());
        // Selecting that city again is answered with its three districts, the first of which is
        // checked below.
        cities.performItemClick(null, 1, 1);
        Wait.until(() -> districts.getAdapter().getCount() == 3);
        assertEquals("渝中区", ((TextView) districts.getAdapter().getView(0, null, districts)).getText().toString());
        // The count is asserted with no wait, so switching back to the first city restores its
        // five districts synchronously.
        cities.performItemClick(null, 0, 0);
        assertEquals(5, districts.getAdapter().getCount());

        // Choosing a district closes the area panel and starts a new search, whose result is
        // awaited through searched.
        districts.performItemClick(null, 3, 3);
        Wait.until(() -> list.searched);
        assertEquals(View.GONE, list.findViewById(R.id.area).getVisibility());
        assertEquals("1 10", sids(list)); // the stations of the box in 武侯区 (510107)
    }

    @Test
    public void brandOilAndTypeTagsSearchAgain() {
        GasListActivity list = open();
        Ui.tap(list, R.id.type1);
        ViewGroup brands = list.findViewById(R.id.wrap1), oils = list.findViewById(R.id.wrap2);
        // The tag rows in wrap1 and wrap2 are filled after the panel opens, so the test waits for
        // children before reading them.
        Wait.until(() -> brands.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter).getVisibility());
        // Index 0 of each tag row is the all entry, which is why the picks below use index 1.
        assertEquals("全部 中石化 中石油 壳牌 中海油 民营", texts(brands));
        assertEquals("全部 92# 95# 98# 0#", texts(oils));
        // A second tap on type1 toggles the panel shut.
        Ui.tap(list, R.id.type1);
        assertEquals(View.GONE, list.findViewById(R.id.filter).getVisibility());

        Ui.tap(list, R.id.type1);
        Wait.until(() -> list.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
        // Back while the filter is open only closes the panel; the activity keeps running.
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.filter).getVisibility());
        assertTrue(!list.isFinishing());

        Ui.tap(list, R.id.type1);
        Wait.until(() -> list.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
        brands.getChildAt(1).performClick();
        oils.getChildAt(1).performClick();
        // Brand index 1 and oil index 1, confirmed with right, give brand:1,oilNo:92. The brand
        // key is the tag's position and the oil key is its grade number.
        list.findViewById(R.id.right).performClick();
        Wait.until(() -> list.searched);
        assertEquals("brand:1,oilNo:92", list.lastFilter);
        assertEquals("1 4 11", sids(list)); // the box's 中石化 stations

        // The previous search left searched true, so without this reset the wait below would pass
        // at once.
        list.searched = false;
        // A type tag both marks itself selected and searches again with that tag.
        Ui.tap(list, R.id.typeTag3);
        Wait.until(() -> list.searched);
        assertTrue(list.findViewById(R.id.typeTag3).isSelected());
        assertEquals("3", sids(list)); // the box's one with 洗车
    }

    /**
     * Reads the drawable resource the row's compare icon was created from, through its Robolectric
     * shadow, so picked and unpicked rows can be told apart.
     */
    private static int icon(ListView rows, int i) {
        ImageView icon = rows.getAdapter().getView(i, null, rows).findViewById(R.id.selectIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Joins the item labels of a tag row. Every child must contain an R.id.item TextView or the
     * cast fails.
     */
    private static String texts(ViewGroup g) {
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) s += " " + ((TextView) g.getChildAt(i).findViewById(R.id.item)).getText();
        return s.trim();
    }

    @Test
    public void aSortOptionSearchesWithItsKey() {
        GasListActivity list = open();
        Ui.tap(list, R.id.type2);
        ViewGroup sort = list.findViewById(R.id.sort);
        assertEquals(View.VISIBLE, sort.getVisibility());
        // Reset for the same reason as in the filter test, so that searched marks this sort's own
        // reload.
        list.searched = false;
        // The fourth option is picked. Its label then shows in sortText, and the panel closes.
        Ui.tap(sort.getChildAt(3));
        Wait.until(() -> list.searched);
        assertEquals("人气最高", list.sortText.getText().toString());
        assertEquals(View.GONE, sort.getVisibility());
        assertEquals("2 11 1 5 3 10 4 12", sids(list)); // by likes: the key 4 reached the server
    }

    @Test
    public void twoPickedStationsAreComparedAndOneChosen() {
        GasListActivity list = open();
        TextView right = list.findViewById(R.id.banner_right);
        ListView rows = list.findViewById(R.id.list);
        // The first tap enters compare mode: the label changes and the text turns orange,
        // 0xFFFF8E05.
        Ui.tap(right);
        assertEquals("开始对比", right.getText().toString());
        assertEquals(0xFFFF8E05, right.getCurrentTextColor());
        // With no row picked, or with one, the compare button only toasts.
        Ui.tap(right);
        assertEquals("请选择需要对比的数据", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 0, 0);
        Ui.tap(right);
        assertEquals("请选择两条需要对比的数据", ShadowToast.getTextOfLatestToast());
        // Row 0 is already picked, so row 1 makes two picks and row 2 stays unpicked: at most two
        // rows can be picked.
        for (int i : new int[] {1, 2}) rows.performItemClick(null, i, i);
        assertEquals(R.drawable.compare_unselected, icon(rows, 2));
        // The second pass unpicks row 1 and picks row 2, leaving rows 0 and 2. Those are the two
        // the compare screen shows.
        for (int i : new int[] {1, 2}) rows.performItemClick(null, i, i);
        assertEquals(R.drawable.compare_selected, icon(rows, 2));
        Ui.tap(right);
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();

        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, intent).setup().get();
        assertEquals(list.gasInfos.get(0).getName(), Ui.text(compare, R.id.name1));
        assertEquals(list.gasInfos.get(2).getName(), Ui.text(compare, R.id.name2));
        // info5 ends with the points unit.
        assertTrue(Ui.text(compare, R.id.info5).endsWith("分"));
        Ui.tap(compare, R.id.nov2);
        Wait.until(() -> shadowOf(compare).peekNextStartedActivity() != null);
        assertEquals(SimpleNaviActivity.class.getName(), shadowOf(compare).getNextStartedActivity().getComponent().getClassName());

        // Tapping name2 returns index 1, the second compared station. The list maps it back to its
        // own row, 2, and passes it on as pos.
        Ui.tap(compare, R.id.name2);
        assertEquals(1, shadowOf(compare).getResultIntent().getIntExtra("index", -1));
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(compare).getResultIntent());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("pos", -1));
    }
}
