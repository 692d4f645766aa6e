/*
 * Covers the map home screen from start to finish. Every test begins from Ui.map(), a MainActivity
 * already located and loaded, then drives buttons, markers, gallery and drawer, and follows the
 * started Intents into the next screens. next takes the next started Intent and checks its class,
 * so launches are consumed once and in order. gasInfos holds every loaded station in marker order.
 * categorizedGas holds the stations with a category from 1 to 4, which the gallery cycles through
 * by selected position modulo its size.
 */
package com.lorlavik.oil.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.ui.WebViewActivity;
import com.lorlavik.oil.ui.card.CardManageActivity;
import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.ui.gaslist.GasListActivity;
import com.lorlavik.oil.ui.login.LoginActivity;
import com.lorlavik.oil.ui.message.MessageActivity;
import com.lorlavik.oil.ui.search.SearchListActivity;
import com.lorlavik.oil.ui.search.SpeckActivity;
import com.lorlavik.oil.ui.setting.SettingActivity;
import com.lorlavik.oil.ui.user.FavGasListActivity;
import com.lorlavik.oil.ui.user.MyCommentListActivity;
import com.lorlavik.oil.ui.user.UserProfileActivity;
import com.lorlavik.oil.user.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map home screen, from a location fix in 成都 and the stand-in server's stations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Advances the main looper's clock by ms and runs the posted and delayed tasks that fall due
     * within it.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next(Activity activity, Class<?> screen) {
        // get removes the Intent from the queue, so the next call sees the following launch. If
        // nothing started, getComponent fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Gallery gallery(MainActivity main) {
        return (Gallery) main.findViewById(R.id.infoGallery);
    }

    static Marker marker(MainActivity main, GasInfo gas) {
        // Assumes the screen markers come in the same order as gasInfos.
        return main.aMap.getMapScreenMarkers().get(main.gasInfos.indexOf(gas));
    }

    /**
     * Returns the first station with category 0, one that has a marker but no gallery card. If
     * every loaded station has a category, the test fails.
     */
    static GasInfo uncategorised(MainActivity main) {
        for (GasInfo g : main.gasInfos)
            if (g.getCategory() == 0)
                return g;
        throw new AssertionError("no plain station");
    }

    @Test
    public void locatesAndLoadsTheStationsAround() {
        MainActivity main = Ui.map();
        // The cached fix is stored as latitude|longitude.
        assertEquals("30.657|104.066", CacheManager.getInstance().getString(false, "myLocation", null));
        assertEquals("成都市", MainActivity.lastLocation.getCity());
        assertEquals(30.657, main.aMap.getCameraPosition().target.latitude, 1e-9);
        // Loading centres the camera on the fix at zoom 13.
        assertEquals(13f, main.aMap.getCameraPosition().zoom, 0);
        List<Marker> markers = main.aMap.getMapScreenMarkers();
        // There are between 4 and 15 markers, one for each loaded station.
        assertTrue(markers.size() > 3 && markers.size() <= 15 && markers.size() == main.gasInfos.size());
        assertEquals("中石油天府广场加油站", markers.get(0).getTitle());
        assertEquals(1, main.categorizedGas.get(0).getCategory());
        for (GasInfo g : main.categorizedGas)
            assertTrue(g.getCategory() >= 1 && g.getCategory() <= 4);
        ViewAnimator info = (ViewAnimator) main.findViewById(R.id.infoViewAnimator);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(0, info.getDisplayedChild());
        // The gallery position can exceed the list size, so the shown station is the position
        // modulo the size. For example, position 10 with 4 categorized stations shows index 2.
        GasInfo shown = main.categorizedGas.get(gallery(main).getSelectedItemPosition() % main.categorizedGas.size());
        assertEquals(shown.getName(), ((TextView) gallery(main).getSelectedView().findViewById(R.id.title)).getText());
        assertTrue(((TextView) gallery(main).getSelectedView().findViewById(R.id.score)).getText().toString().startsWith("荐:"));
    }

    @Test
    public void tappingAMarkerSelectsItsStation() {
        MainActivity main = Ui.map();
        ViewAnimator info = (ViewAnimator) main.findViewById(R.id.infoViewAnimator);
        GasInfo second = main.categorizedGas.get(1);
        // The icon is captured before the tap, so a different descriptor afterwards shows that the
        // selected marker was redrawn.
        BitmapDescriptor before = marker(main, second).getIcon();
        Ui.tapMarker(main, second.getName());
        // Lets the selection posted by the marker tap run.
        idle(10);
        assertEquals(1, gallery(main).getSelectedItemPosition() % main.categorizedGas.size());
        assertEquals(second, main.selectedGas);
        assertNotSame(before, marker(main, second).getIcon());

        GasInfo plain = uncategorised(main);
        // A station without a category has no gallery card, so its tap switches the animator to
        // child 1, the single-station card.
        Ui.tapMarker(main, plain.getName());
        assertEquals(1, info.getDisplayedChild());
        assertEquals(plain.getName(), ((TextView) main.findViewById(R.id.singleGasInfo).findViewById(R.id.title)).getText());
        assertEquals(plain, main.selectedGas);

        // Back on the gallery, one step forward selects the next categorized station, which shows
        // that selectedGas follows the gallery.
        info.setDisplayedChild(0);
        gallery(main).setSelection(gallery(main).getSelectedItemPosition() + 1);
        idle(10);
        assertEquals(main.categorizedGas.get(2), main.selectedGas);
    }

    @Test
    public void opensAStationFromTheGalleryOrTheCard() {
        MainActivity main = Ui.map();
        Gallery gallery = gallery(main);
        int position = gallery.getSelectedItemPosition();
        // A gallery click opens the detail screen with the station, as a serializable GasInfo,
        // under data.
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        GasInfo data = (GasInfo) next(main, GasDetailActivity.class).getSerializableExtra("data");
        assertEquals(main.categorizedGas.get(position % main.categorizedGas.size()).getSid(), data.getSid());

        GasInfo plain = uncategorised(main);
        Ui.tapMarker(main, plain.getName());
        Ui.tap(main, R.id.singleGasInfo);
        GasDetailActivity detail = Robolectric.buildActivity(GasDetailActivity.class, next(main, GasDetailActivity.class)).setup().get();
        // The detail screen loads the name asynchronously, so the test waits for the view to exist
        // and to show the station's name.
        Wait.until(() -> detail.findViewById(R.id.name) != null && plain.getName().equals(Ui.text(detail, R.id.name)));
    }

    @Test
    public void navigatesToAStationWithSpokenGuidance() throws Exception {
        MainActivity main = Ui.map();
        Ui.tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        // A dialog shows while the route is computed; after idling it has closed and the
        // navigation screen has been started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(10);
        Intent navi = next(main, SimpleNaviActivity.class);
        assertFalse(navi.getBooleanExtra("ISEMULATOR", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(SimpleNaviActivity.class, navi).setup();
        idle(10);
        // The speech instance is reached by reflection through NaviInitializer's synthesizer field
        // and its textToSpeech field. Renaming either field breaks this line.
        TextToSpeech tts = ReflectionHelpers.getField(ReflectionHelpers.getField(
                NaviInitializer.getInstance(main), "synthesizer"), "textToSpeech");
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("开始导航，全程约"));

        MainActivity.lastLocation = null; // no fix kept: the navigation asks the host for one
        Ui.tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        idle(10);
        next(main, SimpleNaviActivity.class);
        // The fix from the host fills lastLocation again.
        assertEquals("成都市", MainActivity.lastLocation.getCity());

        MainActivity.lastLocation = null; // the host's fix is at sea, where no route is driven
        Location sea = new Location(LocationManager.NETWORK_PROVIDER);
        sea.setLatitude(15.0);
        sea.setLongitude(115.0);
        // Robolectric's location shadow delivers this fix to listeners of the network provider.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(sea);
        Ui.tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        idle(10);
        // A failed route toasts and closes the progress dialog.
        assertEquals("计算导航路线失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filterReloadsTheStationsOfTheChosenBrandAndOil() throws Exception {
        MainActivity main = Ui.map();
        Ui.tap(main, R.id.filter);
        // The filter dialog and its tag rows are built asynchronously, so the test waits until
        // wrap1 can be found.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wrap1) != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        ViewGroup brands = (ViewGroup) filter.findViewById(R.id.wrap1);
        ViewGroup oils = (ViewGroup) filter.findViewById(R.id.wrap2);
        assertEquals("全部", ((TextView) brands.getChildAt(0).findViewById(R.id.item)).getText());
        assertEquals("壳牌", ((TextView) brands.getChildAt(3).findViewById(R.id.item)).getText());
        assertEquals("95#", ((TextView) oils.getChildAt(2).findViewById(R.id.item)).getText());
        brands.getChildAt(3).performClick();
        oils.getChildAt(2).performClick();
        filter.findViewById(R.id.right).performClick();
        // Brand index 3 and oil index 2 give brand:3,oilNo:95: the position-and-grade encoding the
        // list screen uses too.
        assertEquals("brand:3,oilNo:95", main.filter);
        // The reload leaves the one station matching both tags.
        Wait.until(() -> main.aMap.getMapScreenMarkers().size() == 1);
        assertEquals("壳牌春熙路加油站", main.aMap.getMapScreenMarkers().get(0).getTitle());
        assertFalse(filter.isShowing());
    }

    @Test
    public void listOpensWithTheStationsAndItsPickSelectsTheMarker() {
        MainActivity main = Ui.map();
        Ui.tap(main, R.id.list);
        // The list is started for a result with code 77, which is how its pick returns to the map.
        assertEquals(77, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Intent open = next(main, GasListActivity.class);
        LatLng leftUp = open.getParcelableExtra("leftUp"), rightDown = open.getParcelableExtra("rightDown");
        // The upper-left corner lies north and west of the fix and the lower-right corner south of
        // it, so the box contains the fix.
        assertTrue(leftUp.latitude > 30.657 && rightDown.latitude < 30.657 && leftUp.longitude < 104.066);
        GasListActivity list = Robolectric.buildActivity(GasListActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.list);
        assertEquals(main.gasInfos.size(), rows.getAdapter().getCount());
        GasInfo picked = (GasInfo) rows.getAdapter().getItem(2);
        // The picked row has a category, so it also has a gallery card to select.
        assertTrue(picked.getCategory() > 0);

        shadowOf(rows).performItemClick(2);
        // The list's own result code and Intent are fed back to the map as they are.
        shadowOf(main).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle(10);
        assertEquals(picked.getSid(), main.selectedGas.getSid());
        assertEquals(picked.getSid(), main.categorizedGas.get(gallery(main).getSelectedItemPosition() % main.categorizedGas.size()).getSid());
        assertEquals(main.gasInfos.get(0).getLatitude(), main.aMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void searchBoxShowsThePickedPlaceAndReloads() throws Exception {
        MainActivity main = Ui.map();
        Ui.tap(main, R.id.search);
        Intent open = next(main, SearchListActivity.class);
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
        ((TextView) search.findViewById(R.id.input)).setText("火车站");
        final ListView results = (ListView) search.findViewById(R.id.list);
        Wait.until(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // The result carries the picked place as a PoiItem under data.
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("成都火车站", ((PoiItem) picked.getParcelableExtra("data")).getTitle());

        // Feeding the pick back centres the camera on the place and reloads around it. A station
        // near the new centre appears, one near the old centre drops out, and the place itself
        // gets a marker.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals(30.6968, main.aMap.getCameraPosition().target.latitude, 1e-9);
        Wait.until(() -> titles(main).contains("壳牌金牛万达加油站"));
        assertFalse(titles(main).contains("中石化人民南路加油站"));
        assertTrue(titles(main).contains("成都火车站"));
    }

    /**
     * Marker titles in screen order, for membership checks.
     */
    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<String>();
        for (Marker m : main.aMap.getMapScreenMarkers())
            titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void voiceOpensTheSearchForWhatWasHeard() throws Exception {
        MainActivity main = Ui.map();
        Ui.tap(main, R.id.voice);
        Intent open = next(main, SpeckActivity.class);
        SpeckActivity speck = Robolectric.buildActivity(SpeckActivity.class, open).setup().get();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("春熙路")));
        // Results are injected through the shadow of the latest recognizer, so SpeckActivity must
        // have created one during setup.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        Ui.tap(speck, R.id.sure);

        // Passing the heard text back makes the map open the search with that text as its text
        // extra.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(speck).getResultIntent());
        Intent searching = next(main, SearchListActivity.class);
        assertEquals("春熙路", searching.getStringExtra("text"));
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, searching).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.list);
        Wait.until(() -> results.getAdapter().getCount() == 1);
        assertEquals("春熙路步行街", ((PoiItem) results.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void messagesBadgeShowsTheUnreadAndTheButtonClearsIt() throws Exception {
        MainActivity main = Ui.map();
        View badge = main.findViewById(R.id.newMessage);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows because the unread count cached at load is 6.
        assertEquals("6", CacheManager.getInstance().getString(false, "unreadNum", null));
        Ui.tap(main, R.id.message);
        // Tapping messages hides the badge and stores 0 before opening the message screen.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", CacheManager.getInstance().getString(false, "unreadNum", null));
        next(main, MessageActivity.class);
    }

    @Test
    public void priceForecastOpensItsPageAndOnceClosedStaysHidden() throws Exception {
        MainActivity main = Ui.map();
        View banner = main.findViewById(R.id.priceWrap);
        TextView message = (TextView) main.findViewById(R.id.priceMessage);
        assertTrue(message.getText().toString().startsWith("预计6月23日24时起油价下调"));
        Ui.tap(message);
        Intent page = next(main, WebViewActivity.class);
        // The title the page gets is carried in the TITLE_KEY extra.
        assertEquals("价格预测", page.getStringExtra("TITLE_KEY"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("价格预测", ((TextView) web.findViewById(R.id.top_title)).getText());
        assertEquals(TestMyApplication.server().baseUrl() + "page/forecast/1",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        WebView view = web.findViewById(R.id.webView);
        // A tel link is overridden rather than loaded: it starts an Intent with that data, while
        // the WebView stays visible on the forecast page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10000000000"));
        assertEquals("tel:10000000000", shadowOf(web).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(TestMyApplication.server().baseUrl() + "page/forecast/1", shadowOf(view).getLastLoadedUrl());

        Ui.tap(main, R.id.closePrice);
        assertEquals(View.GONE, banner.getVisibility());
        // Closing the banner hides it and reports to the server; the wait reads the forecast
        // endpoint until it answers with an empty result.
        Wait.until(() -> Ui.get("c_other/priceForecast", null).contains("\"result\":{}"));
        // A forecast put back in the cache is dropped by a new MainActivity: the banner stays
        // hidden and the cache entry is removed.
        CacheManager.getInstance().putString(false, "priceForecast", "{\"id\":\"1\",\"info\":\"预计\"}");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.priceWrap).getVisibility());
        assertNull(CacheManager.getInstance().getString(false, "priceForecast", null));
    }

    @Test
    public void menuOpensLoginOrTheDrawerWithItsEntries() throws Exception {
        MainActivity main = Ui.map();
        // Logged out, the menu button opens the login screen instead of the drawer.
        Ui.tap(main, R.id.toggleMenu);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.name)).setText(ApiServer.READY_MOBILE);
        ((TextView) login.findViewById(R.id.passWord)).setText(ApiServer.READY_PASSWORD);
        Ui.tap(login, R.id.login);
        Wait.until(login::isFinishing);
        Ui.tap(main, R.id.toggleMenu); // back on the map (LoginActivity was not started for a result)
        // A visible shade means the drawer is open.
        assertTrue(main.findViewById(R.id.shade).getVisibility() == View.VISIBLE);
        // The drawer's mobile field shows the nickname once the profile has loaded.
        Wait.until(() -> "油友小王".equals(Ui.text(main, R.id.mobile)));
        ImageView avatar = main.findViewById(R.id.avatar);
        String headPic = UserSession.getUser().getHeadPic();
        assertTrue(headPic.endsWith("image/seed/avatar1.png"));
        // The avatar is compared with the memory cache by identity. It passes only once the loader
        // has cached the bitmap and set that same instance on the view.
        Wait.until(() -> {
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(headPic, ImageLoader.getInstance().getMemoryCache());
            return !cached.isEmpty() && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == cached.get(0);
        });

        // Each entry pairs a drawer view with either the Activity it starts or the title it passes
        // to WebViewActivity.
        Object[][] entries = { { R.id.user, UserProfileActivity.class }, { R.id.diary, "爱车日记" },
                { R.id.bind, CardManageActivity.class }, { R.id.recharge, "充值" }, { R.id.fav, FavGasListActivity.class },
                { R.id.comment, MyCommentListActivity.class }, { R.id.compay, "企业客户" }, { R.id.feed, "意见反馈" },
                { R.id.about, SettingActivity.class } };
        for (Object[] entry : entries) {
            Ui.tap(main.findViewById((Integer) entry[0]));
            if (entry[1] instanceof Class)
                next(main, (Class<?>) entry[1]);
            else
                assertEquals(entry[1], next(main, WebViewActivity.class).getStringExtra("TITLE_KEY"));
        }
        Ui.tap(main, R.id.tel);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The phone entry opens the dialer with ACTION_DIAL rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10000000000"), dial.getData());
        Ui.tap(main, R.id.shade);
        // The shade closes after an animation, which 300 ms of idling lets finish.
        idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.shade).getVisibility());
    }

    @Test
    public void mapButtonsLocateZoomAndStep() throws Exception {
        MainActivity main = Ui.map();
        // One tap changes the zoom by one level, from 13 to 14.
        Ui.tap(main, R.id.scaleUp);
        assertEquals(14f, main.aMap.getCameraPosition().zoom, 0);
        for (int i = 0; i < 3; i++)
            Ui.tap(main, R.id.scaleDown);
        assertEquals(12f, main.aMap.getCameraPosition().zoom, 0);

        // The camera is moved away first, so the locate button has something to undo.
        main.aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(30.60, 104.00), 15));
        final GasInfo before = main.gasInfos.get(0);
        Ui.tap(main, R.id.getLocation);
        // A new first GasInfo object shows the stations were reloaded. The camera then returns to
        // the fix at zoom 13.
        Wait.until(() -> !main.gasInfos.isEmpty() && main.gasInfos.get(0) != before);
        assertEquals(30.657, main.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13f, main.aMap.getCameraPosition().zoom, 0);

        // next and previous step through categorizedGas in a cycle. From index at, next gives
        // (at+1)%size, and two previous taps give (at+size-1)%size. For example, at 0 with size 4
        // gives 1, then 3.
        int at = gallery(main).getSelectedItemPosition() % main.categorizedGas.size();
        Ui.tap(main, R.id.next);
        idle(10);
        int size = main.categorizedGas.size();
        assertEquals(main.categorizedGas.get((at + 1) % size), main.selectedGas);
        Ui.tap(main, R.id.previous);
        Ui.tap(main, R.id.previous);
        idle(10);
        assertEquals(main.categorizedGas.get((at + size - 1) % size), main.selectedGas);
    }

    @Test
    public void backOnceToastsTwiceExits() {
        MainActivity main = Ui.map();
        // The first Back only toasts and keeps the activity open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second Back exits, checked through Ui.assertExits.
        Ui.assertExits(main::onBackPressed);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckShowsTheDialogOnlyForANewerVersion() {
        Ui.map();
        // With no newer version set, startup shows no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UmengUpdateAgent.setLatestVersion(new UpdateResponse("2.0", "修复问题"));
        try {
            // A fresh MainActivity shows a dialog titled with the newer version set above.
            Robolectric.buildActivity(MainActivity.class).setup();
            idle(10);
            assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            // The version setting is shared across tests, so it is cleared even when the assertion
            // fails; later tests then start with no update.
            UmengUpdateAgent.setLatestVersion(null);
        }
    }
}
