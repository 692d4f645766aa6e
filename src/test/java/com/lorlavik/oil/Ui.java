/*
 * Helpers that drive the app the way its own screens would, using Robolectric shadows for the
 * location manager and the main looper, and Wait.until for anything answered over HTTP. The
 * helpers that reach the server (map, login, get) depend on TestMyApplication having pointed
 * AppConfig at ApiServer first. The touch helpers build MotionEvents by hand and dispatch them
 * straight to the target view.
 */
package com.lorlavik.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.user.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.Scanner;

import stubserver.ApiServer;

/** The steps tests share: a user's tap, the host's location fix, the map as the app starts it, the login. */
public final class Ui {

    /** A tap as a user makes it: the app drops taps less than 200 ms apart (UiUtils.isFastDoubleClick). */
    public static void tap(View view) {
        try {
            // 210 ms clears the 200 ms window with a margin; this is a real sleep, so every tap
            // adds it to the test's running time.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static String text(View root, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The host's fix in 成都 (city 成都市): kept as the last known one and given to the listeners. */
    public static void locate() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // The city is carried only in the fix's extras Bundle, not in any Location field.
        extras.putString("city", "成都市");
        fix.setExtras(extras);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * The map as the app starts it: the unread count and the forecast come in, then the fix, then the stations.
     * Logged out: with a user, c_user/viewInfo may still run when the fix comes, and the station load's
     * ApiClient.initClient cancels it, which at times breaks the search itself (网络无法连接).
     */
    public static MainActivity map() {
        // Built with no Intent, the same way the launcher opens the map.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both views turning visible means the unread-count and forecast answers have been
        // applied, so the fix below arrives after them.
        Wait.until(() -> main.findViewById(R.id.newMessage).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.priceWrap).getVisibility() == View.VISIBLE);
        locate();
        // The markers appear only once the station search has answered.
        Wait.until(() -> !markers(main).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    public static java.util.List<Marker> markers(Activity main) {
        return ((MapView) main.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
    }

    /** A finger's tap on the icon of the marker with the title (drawn above its position). */
    public static void tapMarker(Activity main, String title) {
        MapView map = main.findViewById(R.id.mapView);
        for (Marker m : markers(main))
            if (m.getTitle().equals(title)) {
                // The projection turns the marker's geographic position into screen pixels on the
                // map view.
                Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
                long now = SystemClock.uptimeMillis();
                // The touch lands 4 px above the anchor, on the icon. DOWN and UP share one
                // downTime and are 50 ms apart, well below the long-press timeout.
                map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
                return;
            }
        // Reached only when no marker on screen has the title.
        throw new AssertionError("no marker " + title);
    }

    /** A tap on the "load more" footer of an XListView (R.id.list of the activity). */
    public static void loadMore(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        // getCount() - 1 is the last adapter position, where this code expects the footer row; the
        // row is built fresh with getView and its footer content is clicked directly.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    /** A finger pulling an XListView down by 300 px and letting go: the pull to refresh. */
    public static void pull(ListView list) {
        // All the events share one downTime, and each eventTime grows with y, so the gesture reads
        // as one steady drag.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Ten moves from y=40 to y=310 in 30 px steps, ending 300 px below the DOWN at y=10; the
        // UP at now+400 follows the last move at now+310.
        for (int y = 40; y <= 310; y += 30)
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 10, 310, 0));
    }

    /** Logs the ready user in as LoginActivity and its LoginCallback do. */
    public static void login() {
        ApiRequestParams params = new ApiRequestParams();
        params.put("mobile", ApiServer.READY_MOBILE);
        params.put("password", ApiServer.READY_PASSWORD);
        // The deviceToken set by MyApplication's start is sent along, just as the login screen
        // sends it.
        params.put("deviceToken", AppConfig.deviceToken);
        // Only onSuccess is overridden; if it never runs, nothing is saved and the wait below
        // fails after its timeout.
        ApiClient.requestTyped(RuntimeEnvironment.getApplication(), "c_user/login", params, User.class, false, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                User user = (User) data;
                // The credentials are set on the returned User before saving, so the stored
                // session holds them along with the server's fields.
                user.setMobile(ApiServer.READY_MOBILE);
                user.setPwd(ApiServer.READY_PASSWORD);
                UserSession.saveUser(user);
            }
        });
        // The answer comes back on another thread and is posted to the main looper, so the session
        // exists only after Wait has idled the looper.
        Wait.until(UserSession::isLoggedIn);
    }

    /** The stand-in server's answer to a GET of the endpoint, as the user (or no one) asks it. */
    public static String get(String endpoint, User user) throws Exception {
        // Uses a plain URLConnection rather than ApiClient, so the body is returned exactly as the
        // server sends it.
        URLConnection c = new URL(AppConfig.apiBaseUrl + endpoint).openConnection();
        if (user != null)
            c.setRequestProperty("Authorization", Base64.encodeToString(
                    ("APH:" + user.getUid() + ":" + user.getToken()).getBytes(), Base64.NO_WRAP));
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs the step and checks that it ends the process with System.exit(0). */
    public static void assertExits(Runnable step) {
        // checkPermission allows everything, so installing this manager blocks nothing except
        // exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit becomes an exception that carries the status, so the JVM running the
                // tests keeps going.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // An AssertionError is not a SecurityException, so it skips the catch and fails the
            // test.
            throw new AssertionError("did not exit");
        } catch (SecurityException e) {
            // Any exit status other than 0 fails here, through the message text.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally even when the step fails, so later tests run
            // without it.
            System.setSecurityManager(null);
        }
    }
}
