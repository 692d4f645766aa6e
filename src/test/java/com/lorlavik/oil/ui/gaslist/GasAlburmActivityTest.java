/*
 * Follows a station's photos from the detail screen, through the album grid, to the full-screen
 * viewer and its save action. Each screen's recorded Intent is built by hand into the next
 * Activity, so the album and the viewer get exactly the extras the app sends.
 */
package com.lorlavik.oil.ui.gaslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.lorlavik.oil.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.ui.photopicker.SimpleImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GasAlburmActivityTest {

    @Test
    public void photosPageInAGridAndOneOpensTheViewerThatSavesIt() {
        GasDetailActivity detail = GasDetailActivityTest.open(GasDetailActivityTest.ONE);
        Ui.tap(detail, R.id.pic);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The album is keyed by the station id string, 1 for ONE.
        assertEquals("1", intent.getStringExtra("id"));
        GasAlburmActivity album = Robolectric.buildActivity(GasAlburmActivity.class, intent).setup().get();
        ListAdapter rows = album.adapter;
        // The first page gives 4 grid rows, and the fourth row's first cell is INVISIBLE; the wait
        // covers the HTTP load.
        Wait.until(() -> rows.getCount() == 4);
        assertEquals(View.INVISIBLE, rows.getView(3, null, null).findViewById(R.id.image1).getVisibility());
        Ui.loadMore(album);
        // After load more, the same adapter object refreshes in place, and row 3's second cell
        // turns visible.
        Wait.until(() -> rows.getView(3, null, null).findViewById(R.id.image2).getVisibility() == View.VISIBLE);

        // Clicking row 1's first cell starts the viewer.
        rows.getView(1, null, null).findViewById(R.id.image1).performClick();
        Intent show = shadowOf(album).getNextStartedActivity();
        List<String> images = (List<String>) show.getSerializableExtra("images");
        // The viewer gets all 12 photo URLs from both pages and the tapped one's index, 4; photo
        // 4's URL ends in station1_5.png.
        assertEquals(12, images.size());
        assertEquals(4, show.getIntExtra("position", -1));
        assertTrue(images.get(4).endsWith("image/seed/station1_5.png"));

        SimpleImageActivity viewer = Robolectric.buildActivity(SimpleImageActivity.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The pager opens on the tapped photo.
        assertEquals(4, pager.getCurrentItem());
        // The long press comes only once that image's file is in ImageLoader's disk cache, because
        // the viewer loads it asynchronously.
        Wait.until(() -> ImageLoader.getInstance().getDiskCache().get(images.get(4)).exists());
        // Each page is tagged with its URL, so findViewWithTag finds the tapped photo's view.
        pager.findViewWithTag(images.get(4)).performLongClick();
        // Item 0 of the long-press menu is the save, as the confirming toast below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
