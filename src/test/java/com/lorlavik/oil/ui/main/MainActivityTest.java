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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.PoiItem;
import com.b.a.a.t;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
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

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** J4-J17: the map home screen, from a location fix in 成都 and the stand-in server's stations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The map screen as the app starts it: once the unread count and the price forecast are in,
     * the host's location fix (成都) comes and the stations load.
     */
    static MainActivity launch() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> main.findViewById(R.id.newMessage).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.priceWrap).getVisibility() == View.VISIBLE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        Bundle extras = new Bundle();
        extras.putString("city", "成都市");
        fix.setExtras(extras);
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        Wait.until(() -> !main.gasInfos.isEmpty());
        idle(100);
        return main;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, apart from the one before (the app drops taps 200 ms apart). */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(210);
        view.performClick();
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Gallery gallery(MainActivity main) {
        return (Gallery) main.findViewById(R.id.infoGallery);
    }

    static Marker marker(MainActivity main, GasInfo gas) {
        return main.aMap.getMapScreenMarkers().get(main.gasInfos.indexOf(gas));
    }

    static GasInfo uncategorised(MainActivity main) {
        for (GasInfo g : main.gasInfos)
            if (g.getCategory() == 0)
                return g;
        throw new AssertionError("no plain station");
    }

    @Test
    public void locatesAndLoadsTheStationsAround() {
        MainActivity main = launch();
        assertEquals("30.657|104.066", CacheManager.getInstance().getString(false, "myLocation", null));
        assertEquals("成都市", MainActivity.lastLocation.getCity());
        assertEquals(30.657, main.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13f, main.aMap.getCameraPosition().zoom, 0);
        List<Marker> markers = main.aMap.getMapScreenMarkers();
        assertTrue(markers.size() > 3 && markers.size() <= 15 && markers.size() == main.gasInfos.size());
        assertEquals("中石油天府广场加油站", markers.get(0).getTitle());
        assertEquals(1, main.categorizedGas.get(0).getCategory());
        for (GasInfo g : main.categorizedGas)
            assertTrue(g.getCategory() >= 1 && g.getCategory() <= 4);
        ViewAnimator info = (ViewAnimator) main.findViewById(R.id.infoViewAnimator);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(0, info.getDisplayedChild());
        GasInfo shown = main.categorizedGas.get(gallery(main).getSelectedItemPosition() % main.categorizedGas.size());
        assertEquals(shown.getName(), ((TextView) gallery(main).getSelectedView().findViewById(R.id.title)).getText());
        assertTrue(((TextView) gallery(main).getSelectedView().findViewById(R.id.score)).getText().toString().startsWith("荐:"));
    }

    @Test
    public void tappingAMarkerSelectsItsStation() {
        MainActivity main = launch();
        ViewAnimator info = (ViewAnimator) main.findViewById(R.id.infoViewAnimator);
        GasInfo second = main.categorizedGas.get(1);
        BitmapDescriptor before = marker(main, second).getIcon();
        main.onMarkerClick(marker(main, second));
        idle(10);
        assertEquals(1, gallery(main).getSelectedItemPosition() % main.categorizedGas.size());
        assertEquals(second, main.selectedGas);
        assertNotSame(before, marker(main, second).getIcon());

        GasInfo plain = uncategorised(main);
        main.onMarkerClick(marker(main, plain));
        assertEquals(1, info.getDisplayedChild());
        assertEquals(plain.getName(), ((TextView) main.findViewById(R.id.singleGasInfo).findViewById(R.id.title)).getText());
        assertEquals(plain, main.selectedGas);

        info.setDisplayedChild(0);
        gallery(main).setSelection(gallery(main).getSelectedItemPosition() + 1);
        idle(10);
        assertEquals(main.categorizedGas.get(2), main.selectedGas);
    }

    @Test
    public void opensAStationFromTheGalleryOrTheCard() {
        MainActivity main = launch();
        Gallery gallery = gallery(main);
        int position = gallery.getSelectedItemPosition();
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        GasInfo data = (GasInfo) next(main, GasDetailActivity.class).getSerializableExtra("data");
        assertEquals(main.categorizedGas.get(position % main.categorizedGas.size()).getSid(), data.getSid());

        GasInfo plain = uncategorised(main);
        main.onMarkerClick(marker(main, plain));
        main.findViewById(R.id.singleGasInfo).performClick();
        assertEquals(plain.getSid(), ((GasInfo) next(main, GasDetailActivity.class).getSerializableExtra("data")).getSid());
    }

    @Test
    public void navigatesToAStationWithSpokenGuidance() throws Exception {
        MainActivity main = launch();
        tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(10);
        Intent navi = next(main, SimpleNaviActivity.class);
        assertFalse(navi.getBooleanExtra("ISEMULATOR", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(SimpleNaviActivity.class, navi).setup();
        idle(10);
        TextToSpeech tts = ReflectionHelpers.getField(ReflectionHelpers.getField(
                NaviInitializer.getInstance(main), "synthesizer"), "textToSpeech");
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("开始导航，全程约"));

        MainActivity.lastLocation = null;
        tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        idle(10);
        next(main, SimpleNaviActivity.class);
        assertEquals("成都市", MainActivity.lastLocation.getCity());

        tap(gallery(main).getSelectedView().findViewById(R.id.nov));
        main.pendingTask.onCalculateRouteFailure(1); // the engine finds no route
        assertEquals("计算导航路线失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filterReloadsTheStationsOfTheChosenBrandAndOil() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.filter));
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
        assertEquals("brand:3,oilNo:95", main.filter);
        Wait.until(() -> main.aMap.getMapScreenMarkers().size() == 1);
        assertEquals("壳牌春熙路加油站", main.aMap.getMapScreenMarkers().get(0).getTitle());
        assertFalse(filter.isShowing());
    }

    @Test
    public void listOpensWithTheStationsAndItsPickSelectsTheMarker() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.list));
        assertEquals(77, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Intent list = next(main, GasListActivity.class);
        ArrayList<GasInfo> stations = (ArrayList<GasInfo>) list.getSerializableExtra("data");
        assertEquals(main.gasInfos.size(), stations.size());
        LatLng leftUp = list.getParcelableExtra("leftUp"), rightDown = list.getParcelableExtra("rightDown");
        assertTrue(leftUp.latitude > 30.657 && rightDown.latitude < 30.657 && leftUp.longitude < 104.066);

        ArrayList<GasInfo> picked = new ArrayList<GasInfo>(stations.subList(2, 5));
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("data", picked).putExtra("pos", 1));
        assertEquals(3, main.aMap.getMapScreenMarkers().size());
        assertEquals(picked.get(1), main.selectedGas);
        assertEquals(picked.get(0).getLatitude(), main.aMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void searchBoxShowsThePickedPlaceAndReloads() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.search));
        Intent open = next(main, SearchListActivity.class);
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
        ((TextView) search.findViewById(R.id.input)).setText("火车站");
        final ListView results = (ListView) search.findViewById(R.id.list);
        Wait.until(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("成都火车站", ((PoiItem) picked.getParcelableExtra("data")).getTitle());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals(30.6968, main.aMap.getCameraPosition().target.latitude, 1e-9);
        Wait.until(() -> titles(main).contains("壳牌金牛万达加油站"));
        assertFalse(titles(main).contains("中石化人民南路加油站"));
        assertTrue(titles(main).contains("成都火车站"));
    }

    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<String>();
        for (Marker m : main.aMap.getMapScreenMarkers())
            titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void voiceOpensTheSearchForWhatWasHeard() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.voice));
        Intent open = next(main, SpeckActivity.class);
        SpeckActivity speck = Robolectric.buildActivity(SpeckActivity.class, open).setup().get();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("春熙路")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        tap(speck.findViewById(R.id.sure));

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
        MainActivity main = launch();
        View badge = main.findViewById(R.id.newMessage);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("6", CacheManager.getInstance().getString(false, "unreadNum", null));
        tap(main.findViewById(R.id.message));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", CacheManager.getInstance().getString(false, "unreadNum", null));
        next(main, MessageActivity.class);
    }

    @Test
    public void priceForecastOpensItsPageAndOnceClosedStaysHidden() throws Exception {
        MainActivity main = launch();
        View banner = main.findViewById(R.id.priceWrap);
        TextView message = (TextView) main.findViewById(R.id.priceMessage);
        assertTrue(message.getText().toString().startsWith("预计6月23日24时起油价下调"));
        tap(message);
        Intent page = next(main, WebViewActivity.class);
        assertEquals("价格预测", page.getStringExtra("TITLE_KEY"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("价格预测", ((TextView) web.findViewById(R.id.top_title)).getText());
        assertEquals(TestMyApplication.server().baseUrl() + "page/forecast/1",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(main.findViewById(R.id.closePrice));
        assertEquals(View.GONE, banner.getVisibility());
        Wait.until(() -> get("c_other/priceForecast").contains("\"result\":{}"));
        CacheManager.getInstance().putString(false, "priceForecast", "{\"id\":\"1\",\"info\":\"预计\"}");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.priceWrap).getVisibility());
        assertNull(CacheManager.getInstance().getString(false, "priceForecast", null));
    }

    static String get(String endpoint) throws Exception {
        try (InputStream in = new URL(AppConfig.apiBaseUrl + endpoint).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void menuOpensLoginOrTheDrawerWithItsEntries() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.toggleMenu));
        next(main, LoginActivity.class);

        t login = new t();
        login.a("mobile", "13800000001");
        login.a("password", "123456");
        final User[] user = new User[1];
        ApiClient.requestTyped(main, "c_user/login", login, User.class, false, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                user[0] = (User) o;
            }
        });
        Wait.until(() -> user[0] != null);
        UserSession.saveUser(user[0]);
        tap(main.findViewById(R.id.toggleMenu));
        assertTrue(main.findViewById(R.id.shade).getVisibility() == View.VISIBLE);
        final TextView name = (TextView) main.findViewById(R.id.mobile);
        Wait.until(() -> "油友小王".equals(name.getText().toString()));

        Object[][] entries = { { R.id.user, UserProfileActivity.class }, { R.id.diary, "爱车日记" },
                { R.id.bind, CardManageActivity.class }, { R.id.recharge, "充值" }, { R.id.fav, FavGasListActivity.class },
                { R.id.comment, MyCommentListActivity.class }, { R.id.compay, "企业客户" }, { R.id.feed, "意见反馈" },
                { R.id.about, SettingActivity.class } };
        for (Object[] entry : entries) {
            tap(main.findViewById((Integer) entry[0]));
            if (entry[1] instanceof Class)
                next(main, (Class<?>) entry[1]);
            else
                assertEquals(entry[1], next(main, WebViewActivity.class).getStringExtra("TITLE_KEY"));
        }
        tap(main.findViewById(R.id.tel));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10000000000"), dial.getData());
        tap(main.findViewById(R.id.shade));
        idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.shade).getVisibility());
    }

    @Test
    public void mapButtonsLocateZoomAndStep() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.scaleUp));
        assertEquals(14f, main.aMap.getCameraPosition().zoom, 0);
        for (int i = 0; i < 3; i++)
            tap(main.findViewById(R.id.scaleDown));
        assertEquals(12f, main.aMap.getCameraPosition().zoom, 0);

        main.aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(30.60, 104.00), 15));
        final GasInfo before = main.gasInfos.get(0);
        tap(main.findViewById(R.id.getLocation));
        Wait.until(() -> !main.gasInfos.isEmpty() && main.gasInfos.get(0) != before);
        assertEquals(30.657, main.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13f, main.aMap.getCameraPosition().zoom, 0);

        int at = gallery(main).getSelectedItemPosition() % main.categorizedGas.size();
        tap(main.findViewById(R.id.next));
        idle(10);
        int size = main.categorizedGas.size();
        assertEquals(main.categorizedGas.get((at + 1) % size), main.selectedGas);
        tap(main.findViewById(R.id.previous));
        tap(main.findViewById(R.id.previous));
        idle(10);
        assertEquals(main.categorizedGas.get((at + size - 1) % size), main.selectedGas);
    }

    @Test
    public void backOnceToastsTwiceExits() {
        MainActivity main = launch();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            throw new AssertionError("did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void updateCheckShowsTheDialogOnlyForANewerVersion() {
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UmengUpdateAgent.setLatestVersion(new UpdateResponse("2.0", "修复问题"));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idle(10);
            assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            UmengUpdateAgent.setLatestVersion(null);
        }
    }
}
