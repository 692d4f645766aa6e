/*
 * Logs in, opens FavGasListActivity and waits for its two favourites. It then checks the first
 * row's title and price text, and that clicking the second favourite starts GasDetailActivity
 * showing that station. Last, it checks that the row's navigation button starts SimpleNaviActivity
 * with ISEMULATOR false. Both checks of started activities read one queue of started intents, so
 * the order of the getNextStartedActivity calls matters.
 */
package com.lorlavik.oil.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.FavGasInfo;
import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;
import com.lorlavik.oil.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites from the drawer's R.id.fav; a row opens its station, its button navigates there. */
@RunWith(RobolectricTestRunner.class)
public class FavGasListActivityTest {

    @Test
    public void favouritesOpenAndNavigateToTheirStation() {
        Ui.login();
        FavGasListActivity favs = Robolectric.buildActivity(FavGasListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavGasListActivity.class)).setup().get();
        // Favourites load asynchronously, so the test polls until both are in items before it
        // renders any row.
        Wait.until(() -> favs.items.size() == 2);
        XListView list = (XListView) favs.findViewById(R.id.list);
        // The row is rendered apart from the list, and its R.id.nov button is clicked later, so
        // that button's click handling must be bound by getView itself.
        View row = favs.adapter.getView(0, null, list);
        assertEquals("中石油天府广场加油站", Ui.text(row, R.id.title));
        assertEquals("￥" + ((FavGasInfo) favs.items.get(0)).getPrice() + "/升", Ui.text(row, R.id.info));

        // List positions count header views first, so the header count plus one is the second
        // favourite, items index 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent detail = shadowOf(favs).getNextStartedActivity();
        assertEquals(GasDetailActivity.class.getName(), detail.getComponent().getClassName());
        GasDetailActivity station = Robolectric.buildActivity(GasDetailActivity.class, detail).setup().get();
        Wait.until(() -> station.findViewById(R.id.name) != null && "中海油一环路加油站".equals(Ui.text(station, R.id.name)));

        Ui.locate();
        row.findViewById(R.id.nov).performClick();
        // Navigation starts asynchronously; peek waits without taking the intent, which
        // getNextStartedActivity below then removes from the queue.
        Wait.until(() -> shadowOf(favs).peekNextStartedActivity() != null);
        Intent navi = shadowOf(favs).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        // With a default of true, the check fails both when the extra is missing and when it asks
        // for emulation.
        assertFalse(navi.getBooleanExtra("ISEMULATOR", true));
    }
}
