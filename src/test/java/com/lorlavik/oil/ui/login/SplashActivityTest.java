/*
 * Checks the splash screen's timed hand-off by advancing the main looper's clock in steps rather
 * than sleeping. The first launch starts the guide and stores the guide_1 flag in PreferenceStore.
 * A second launch in the same test finds that flag and starts the map.
 */
package com.lorlavik.oil.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorlavik.oil.cache.PreferenceStore;
import com.lorlavik.oil.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** About 1 s later the first run opens the guide and stores the flag; later runs open the map. */
    @Test
    public void firstRunOpensTheGuideLaterRunsTheMap() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms nothing has started; 100 ms more reaches 1000 ms and the start fires. The two
        // steps bracket the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isFromSplash", false));
        // The flag is stored as the string true.
        assertEquals("true", new PreferenceStore().getString("guide_1", null));
        assertTrue(first.isFinishing());

        // Relies on the flag written by the first launch above.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
