/*
 * Checks the guide screen in two launch modes: with the Intent the splash sends after its delay,
 * and with a plain Intent. From the splash, either a tap on the single page or Back starts the map
 * and finishes the guide. Without the splash Intent, Back only finishes.
 */
package com.lorlavik.oil.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.widget.Pointer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The guide page with its dot; a tap or Back opens the map when it came from the splash. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void tapOrBackOpensTheMap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for 1000 ms lets the splash's delayed start fire, so its Intent
        // carries the splash extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent fromSplash = shadowOf(splash).getNextStartedActivity();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, fromSplash).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide);
        assertEquals(1, pager.getAdapter().getCount());
        // The pointer holds one dot per page, so one page gives one child.
        assertEquals(1, ((Pointer) guide.findViewById(R.id.pointer_layout)).getChildCount());
        pager.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuideActivity back = Robolectric.buildActivity(GuideActivity.class, fromSplash).setup().get();
        back.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());

        // No extras here, so the splash flag defaults and Back starts nothing.
        GuideActivity notFromSplash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        notFromSplash.onBackPressed();
        assertNull(shadowOf(notFromSplash).getNextStartedActivity());
        assertTrue(notFromSplash.isFinishing());
    }
}
