package com.lorlavik.oil.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.Brand;
import com.lorlavik.oil.ui.user.UserProfileActivity;
import com.lorlavik.oil.ui.user.UserProfileActivityTest;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.PinyinUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** J43: the car through the brand list (letter index, series, models) and the car list. */
@RunWith(RobolectricTestRunner.class)
public class BrandListActivityTest {

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void carIsChosenThroughBrandsSeriesAndModels() throws Exception {
        UserProfileActivityTest.login();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        UserProfileActivityTest.click(profile, R.id.brandItem);
        ShadowActivity.IntentForResult toBrands = shadowOf(profile).getNextStartedActivityForResult();
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, toBrands.intent).setup().get();
        Wait.until(() -> brands.brands.size() == 11);

        // each brand under the letter its pinyin starts with (# for none), none dropped
        ArrayList<String> grouped = new ArrayList<String>();
        for (int i = 0; i < 27; i++) {
            int end = i < 26 ? brands.letterPositions[i + 1] : brands.brands.size();
            for (int j = brands.letterPositions[i]; j < end; j++) {
                String name = ((Brand) brands.brands.get(j)).getBrandName(), pinyin = PinyinUtils.toPinyin(name);
                assertEquals(brands.letters[i], pinyin.isEmpty() ? "#" : pinyin.substring(0, 1));
                grouped.add(brands.letters[i] + name);
            }
        }
        assertEquals(11, grouped.size());
        assertTrue(grouped.containsAll(Arrays.asList("A奥迪", "B宝马", "B比亚迪", "D大众", "F丰田", "J吉利", "JJeep",
                "MMINI", "Ssmart", "X现代")));
        int dazhong = grouped.indexOf("D大众");

        // the index: a touch on the row of D shows D, jumps to 大众 and highlights that row
        float row = brands.letterLayout.getHeight() / 27f;
        brands.letterLayout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, row * 4.6f, 0));
        assertEquals("D", brands.letterDisplay.getText().toString());
        assertEquals(View.VISIBLE, brands.letterDisplay.getVisibility());
        assertEquals(dazhong, brands.brandListView.getSelectedItemPosition());
        assertEquals(0xff9e9e9e, ((ColorDrawable) brands.letterLayout.getChildAt(4).getBackground()).getColor());
        assertEquals(0xffebebeb, ((ColorDrawable) brands.letterLayout.getChildAt(0).getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, brands.letterDisplay.getVisibility());

        brands.brandListView.performItemClick(null, dazhong, dazhong);
        Wait.until(() -> brands.brandSeries.size() == 2);
        assertEquals(View.VISIBLE, brands.findViewById(R.id.list1Wrap).getVisibility());
        ExpandableListView series = (ExpandableListView) brands.findViewById(R.id.list1);
        series.expandGroup(0);
        series.performItemClick(null, 2, 0); // 一汽-大众 / 宝来
        ShadowActivity.IntentForResult toCars = shadowOf(brands).getNextStartedActivityForResult();
        assertEquals("412", toCars.intent.getStringExtra("id"));

        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, toCars.intent).setup().get();
        Wait.until(() -> cars.carTypes.size() == 1);
        ((ListView) cars.findViewById(R.id.list)).performItemClick(null, 0, 0);
        View row0 = cars.carAdapter.getView(0, null, null);
        assertEquals("6挡手自一体", ((TextView) row0.findViewById(R.id.info2)).getText().toString());
        row0.findViewById(R.id.sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right).performClick();
        assertTrue(cars.isFinishing());

        shadowOf(brands).receiveResult(toCars.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        shadowOf(profile).receiveResult(toBrands.intent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        assertEquals("宝来", ((TextView) profile.findViewById(R.id.brand)).getText().toString());
        assertEquals("1.6L", ((TextView) profile.findViewById(R.id.info1)).getText().toString());
        assertEquals("推荐 92#", ((TextView) profile.findViewById(R.id.info3)).getText().toString());

        // a name with neither letter nor hanzi goes under #
        Brand odd = new Brand();
        odd.setBrandName("1");
        brands.groupBrandsByLetter(new ArrayList<Brand>(Arrays.asList(odd)));
        assertEquals(odd, brands.brands.get(0));
        assertEquals(1, brands.letterPositions[1]);
    }
}
