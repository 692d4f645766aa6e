/*
 * Logs in and goes from the profile's car row to BrandListActivity. Brands load from the server
 * and are checked in grouped order. A touch on the letter index shows the letter, selects the
 * first matching brand and highlights the touched cell until the overlay times out. A brand click
 * opens its series; a model opens CarListActivity, whose confirmed car goes back by hand through
 * both screens to the profile.
 */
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

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.ui.user.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The car through the brand list (letter index, series, models) and the car list. */
@RunWith(RobolectricTestRunner.class)
public class BrandListActivityTest {

    @Test
    public void carIsChosenThroughBrandsSeriesAndModels() {
        Ui.login();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        Ui.tap(profile, R.id.brandItem);
        ShadowActivity.IntentForResult toBrands = shadowOf(profile).getNextStartedActivityForResult();
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, toBrands.intent).setup().get();
        // The brands arrive asynchronously; eleven are expected.
        Wait.until(() -> brands.brands.size() == 11);

        // under the first letter of their pinyin, the server's order within a letter; 长安 under Z: PinyinUtils
        // takes pinyin4j's first reading of 长, zhang
        String names = "";
        // Reads the brand text of every row in adapter order.
        for (int i = 0; i < 11; i++)
            names += " " + Ui.text(brands.brandListView.getAdapter().getView(i, null, brands.brandListView), R.id.brand);
        assertEquals("奥迪 宝马 比亚迪 大众 丰田 吉利 Jeep MINI smart 现代 长安", names.trim());
        // Counting from 0 in the order asserted above: 奥迪 0, 宝马 1, 比亚迪 2, 大众 3.
        int dazhong = 3; // its row

        // the index: a touch on the upper half of the row of D shows D, jumps to 大众 and highlights that row
        float row = brands.letterLayout.getHeight() / 27f;
        brands.letterLayout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, row * 4.2f, 0));
        assertEquals("D", brands.letterDisplay.getText().toString());
        assertEquals(View.VISIBLE, brands.letterDisplay.getVisibility());
        assertEquals(dazhong, brands.brandListView.getSelectedItemPosition());
        // Only the touched cell gets the darker color; child 0 keeps the lighter one.
        assertEquals(0xff9e9e9e, ((ColorDrawable) brands.letterLayout.getChildAt(4).getBackground()).getColor());
        assertEquals(0xffebebeb, ((ColorDrawable) brands.letterLayout.getChildAt(0).getBackground()).getColor());
        // The letter overlay hides itself on a timer; 600 ms of looper time is enough to see it
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, brands.letterDisplay.getVisibility());

        // A brand click loads that brand's series into the panel list1Wrap, which becomes visible.
        brands.brandListView.performItemClick(null, dazhong, dazhong);
        Wait.until(() -> brands.brandSeries.size() == 2);
        assertEquals(View.VISIBLE, brands.findViewById(R.id.list1Wrap).getVisibility());
        ExpandableListView series = (ExpandableListView) brands.findViewById(R.id.list1);
        series.expandGroup(0);
        // After group 0 is expanded, flat position 0 is its header and 1 and 2 its first two
        // children, so this clicks the second child.
        series.performItemClick(null, 2, 0); // 一汽-大众 / 宝来
        ShadowActivity.IntentForResult toCars = shadowOf(brands).getNextStartedActivityForResult();
        // The chosen model's id goes to CarListActivity as extra "id".
        assertEquals("412", toCars.intent.getStringExtra("id"));

        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, toCars.intent).setup().get();
        Wait.until(() -> cars.carTypes.size() == 1);
        ((ListView) cars.findViewById(R.id.list)).performItemClick(null, 0, 0);
        View row0 = cars.carAdapter.getView(0, null, null);
        assertEquals("6挡手自一体", Ui.text(row0, R.id.info2));
        row0.findViewById(R.id.sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's right button accepts the car and finishes CarListActivity.
        confirm.findViewById(R.id.right).performClick();
        assertTrue(cars.isFinishing());

        // Results are passed on by hand: cars to brands, which ends with RESULT_OK, then brands to
        // the profile, whose car rows are then asserted.
        shadowOf(brands).receiveResult(toCars.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        shadowOf(profile).receiveResult(toBrands.intent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        assertEquals("宝来", Ui.text(profile, R.id.brand));
        assertEquals("1.6L", Ui.text(profile, R.id.info1));
        assertEquals("推荐 92#", Ui.text(profile, R.id.info3));
    }
}
