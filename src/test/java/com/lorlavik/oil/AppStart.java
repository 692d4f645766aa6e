/*
 * Walks the app twice in one process, as a user would from a cold start. Each screen is built from
 * the Intent its predecessor started, then printed, until a screen starts nothing. Robolectric
 * records started intents instead of launching them, so shadowOf(screen).getNextStartedActivity is
 * what drives the walk. The second pass runs in the same application as the first and shares its
 * stored state.
 */
package com.lorlavik.oil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lorlavik.oil.ui.login.GuideActivity;
import com.lorlavik.oil.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): runs the app in its host against the stand-in API server with a location
 * fix in 成都, launches the splash, follows every screen that is started and prints what each
 * shows. The first run goes splash, guide, map; the second from the splash straight to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fix is simulated once, before both runs, so every map screen built later finds it
        // already known.
        Ui.locate();
        for (int run = 1; run <= 2; run++) {
            System.out.println("===== 第" + run + "次启动");
            Intent intent = new Intent(app, SplashActivity.class);
            while (intent != null) {
                // The class is resolved from the Intent's component name, so only explicit intents
                // can be followed; setup() takes each screen through create, start, resume and
                // visible.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                final MapView map = (MapView) screen.findViewById(R.id.mapView);
                // Only a screen holding R.id.mapView waits, until the station markers have arrived
                // over HTTP; any other screen is printed at once.
                if (map != null)
                    Wait.until(() -> !map.getMap().getMapScreenMarkers().isEmpty());
                // A short idle lets posted layout and text updates land before printing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                System.out.println("--- " + screen.getClass().getSimpleName());
                print(screen, screen.getWindow().getDecorView());
                if (map != null)
                    for (Marker m : map.getMap().getMapScreenMarkers())
                        System.out.println("  标记 " + m.getTitle() + " (" + m.getSnippet() + ")");
                // On the guide, the pager's first child is clicked so the walk can move on; every
                // other screen is left to start its successor itself.
                if (screen instanceof GuideActivity)
                    ((ViewPager) screen.findViewById(R.id.guide)).getChildAt(0).performClick();
                // Runs posted and delayed main-looper work for up to 1000 ms, so a screen that
                // starts its successor after a delay does so before the check below.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                // Null when the screen started nothing within that second, which ends this run.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    /** Every shown text, by view id; views moved off screen (the closed drawer) are left out. */
    private static void print(Activity screen, View v) {
        // isShown is false if the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped by returning early.
        if (!v.isShown() || v.getTranslationX() < 0)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id (View.NO_ID is -1) print with an empty id, because
            // getResourceEntryName throws for an invalid id.
            String id = v.getId() > 0 ? screen.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println("  " + id + ": " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(screen, ((ViewGroup) v).getChildAt(i));
    }
}
