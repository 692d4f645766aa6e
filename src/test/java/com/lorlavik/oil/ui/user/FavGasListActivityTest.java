package com.lorlavik.oil.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.FavGasInfo;
import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.widget.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J45: favourites from the drawer's R.id.fav; a row opens its station, its button navigates there. */
@RunWith(RobolectricTestRunner.class)
public class FavGasListActivityTest {

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void favouritesOpenAndNavigateToTheirStation() {
        UserProfileActivityTest.login();
        ActivityController<FavGasListActivity> controller = Robolectric.buildActivity(FavGasListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavGasListActivity.class)).setup();
        FavGasListActivity favs = controller.get();
        Wait.until(() -> favs.items.size() == 2);
        XListView list = (XListView) favs.findViewById(R.id.list);
        View row = favs.adapter.getView(0, null, list);
        assertEquals("中石油天府广场加油站", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("￥" + ((FavGasInfo) favs.items.get(0)).getPrice() + "/升",
                ((TextView) row.findViewById(R.id.info)).getText().toString());

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent detail = shadowOf(favs).getNextStartedActivity();
        assertEquals(GasDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", ((FavGasInfo) detail.getSerializableExtra("data")).getSid());

        Location here = new Location("network");
        here.setLatitude(30.657);
        here.setLongitude(104.066);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation("network", here);
        row.findViewById(R.id.nov).performClick();
        Wait.until(() -> shadowOf(favs).peekNextStartedActivity() != null);
        Intent navi = shadowOf(favs).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertFalse(navi.getBooleanExtra("ISEMULATOR", true));
        controller.destroy(); // unregisters its listener from the shared AMapNavi
    }
}
