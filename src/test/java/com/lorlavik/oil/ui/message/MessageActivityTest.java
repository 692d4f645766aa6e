/*
 * Builds MessageActivity and waits for its three MessageListFragment pages to fill from the test
 * server, with two notices each. It then checks the banner header that only type 1 has and the tab
 * buttons driving the ViewPager. Last, it clicks the first notice of type 1 and reads the
 * WebViewActivity Intent that the click records.
 */
package com.lorlavik.oil.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Messages in three tabs (MainActivity's R.id.message); a row opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void threeTabsOfNoticesAndARowOpensItsPage() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        List<Fragment> pages = messages.getFragmentManager().getFragments();
        assertEquals(3, pages.size());
        MessageListFragment[] lists = new MessageListFragment[3];
        for (Fragment f : pages) {
            MessageListFragment list = (MessageListFragment) f;
            // KEY_TYPE runs 1 to 3, so subtracting 1 files each fragment by its type whatever
            // order the fragment manager returns them in; a type outside 1..3 would throw
            // ArrayIndexOutOfBoundsException here.
            lists[list.getArguments().getInt("KEY_TYPE") - 1] = list;
        }
        // The lists load in the background, so the sizes are polled rather than asserted once.
        Wait.until(() -> lists[0].items.size() == 2 && lists[1].items.size() == 2 && lists[2].items.size() == 2);
        assertEquals("油价调整通知", ((TextView) lists[2].adapter.getView(0, null, null).findViewById(R.id.title)).getText().toString());

        // only type 1 has the banner, above its rows
        assertEquals(2, lists[0].listView.getHeaderViewsCount());
        assertTrue(lists[0].bannerUrl.startsWith(AppConfig.imageBaseUrl));
        View banner = lists[0].listView.findViewById(R.id.pic);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, lists[1].listView.getHeaderViewsCount());

        ViewPager pager = (ViewPager) messages.findViewById(R.id.view_pager);
        messages.findViewById(R.id.type2).performClick();
        // Tab type2 selects pager item 2, and the selected state moves with it, so type0 loses it.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(messages.findViewById(R.id.type2).isSelected());
        assertTrue(!messages.findViewById(R.id.type0).isSelected());

        // Position 2 counts the two header views of list 0, so this is its first notice, whose
        // page ends in notice/1.
        lists[0].listView.performItemClick(null, 2, 0);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("详情", page.getStringExtra("TITLE_KEY"));
        assertEquals(TestMyApplication.server().baseUrl() + "page/notice/1", page.getStringExtra("URL_KEY"));
    }
}
