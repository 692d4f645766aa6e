/*
 * Main map screen: it shows the user's position and nearby gas stations on an AMap map, and wraps
 * them in a station gallery, a single-station panel, a price-forecast banner, an unread-message
 * badge and a login-gated side menu. onCreate binds the views, builds the map from the cached
 * "myLocation" and registers this activity as the map's LocationSource, so location fixes flow
 * into onLocationChanged, which caches and recenters them. Station data lands in gasInfos, and
 * addGasMarkers rebuilds gasMarkers in the same order. Because every marker lookup maps a marker
 * index straight to a gasInfos index, the two lists must always be rebuilt together.
 */
package com.lorlavik.oil.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.GasBarAdapter;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.json.UserInfoParser;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.gaslist.GasListActivity;
import com.lorlavik.oil.ui.login.LoginActivity;
import com.lorlavik.oil.ui.message.MessageActivity;
import com.lorlavik.oil.ui.search.SearchListActivity;
import com.lorlavik.oil.ui.search.SpeckActivity;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as click handler, AMap location listener, marker click listener and location
 * source, so the map calls activate and deactivate on it directly.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {
	/**
	 * Time of the previous back press taken while the menu was closed; onBackPressed compares
	 * against it for the double-press exit.
	 */
	private Date lastBackPressTime;

	MapView mapView;
	AMap aMap;
	/**
	 * Set only by onLocationChanged and null until the first fix; being public static, other
	 * classes can read it without a reference to this activity.
	 */
	public static AMapLocation lastLocation;
	private ImageView avatarView;

	private DrawerMenuController sideMenu;

	/**
	 * All three placeholders use the same icon, so a logged-out user, who gets an empty URL from
	 * loadAvatar, sees the default user icon.
	 */
	public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)// 设置缓存
			.showImageForEmptyUri(R.drawable.main_user_center_icon)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.main_user_center_icon)// 设置图片加载或解码过程中发生错误显示的图片
			.showImageOnLoading(R.drawable.main_user_center_icon)// 设置图片在下载期间显示的图片
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);

		bindClickListeners();

		mapView = (MapView) findViewById(R.id.mapView);
		avatarView = (ImageView) findViewById(R.id.toggle_avatar);

		// The MapView must receive onCreate before getMap is called; the other lifecycle calls are
		// forwarded in onSaveInstanceState, onResume, onPause and onDestroy.
		mapView.onCreate(savedInstanceState);
		// aMap starts null on every new instance, so initMap runs once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			initMap();
		}
		NaviInitializer initializer = NaviInitializer.getInstance(this);
		initializer.init();
		AMapNavi.getInstance(this).setAMapNaviListener(initializer);

		// The cached forecast banner is shown at once from the cache, and then a fresh forecast is
		// requested.
		checkAppUpdate(this);
		showPriceForecast();
		loadPriceForecast();
	}

	final void loadAvatar() {
		String avatarUrl = UserSession.isLoggedIn() ? UserSession.getUser().getHeadPic() : "";
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
				imageOptions);
	}

	/**
	 * Posts uid (empty when logged out), device token and cached location. When no device token
	 * exists and initServer returns false, no request is made at all.
	 */
	private void fetchUnreadNum() {
		ApiRequestParams params = new ApiRequestParams();
		params.put("uid",
				UserSession.isLoggedIn() ? UserSession.getUser().getUid() : "");
		if (AppConfig.deviceToken == null) {
			if (!MyApplication.getInstance().initServer())
				return;
		}
		params.put("deviceToken", AppConfig.deviceToken);

		String loc = CacheManager.getInstance().getString(false, "myLocation", null);
		if (loc != null) {
			// The cache holds "latitude|longitude", so "31.2|121.5" sends latitude 31.2 and
			// longitude 121.5; with no cached value both are sent as "0".
			String[] l = loc.split("\\|");
			params.put("longitude", l[1]);
			params.put("latitude", l[0]);
		} else {
			params.put("longitude", "0");
			params.put("latitude", "0");
		}
		params.setPost(true);
		ApiClient.request(this, "c_other/getUnReadNum", params,
				new UnreadCountParser(this), new SafeRefreshCallback(this));
	}

	/**
	 * The badge follows the cached "unreadNum", which defaults to "0"; the message button resets
	 * it to "0" before opening the message screen.
	 */
	final void updateNewMessageBadge() {
		String unread = CacheManager.getInstance().getString(false, "unreadNum", "0");
		if (Integer.parseInt(unread) > 0) {
			findViewById(R.id.newMessage).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.newMessage).setVisibility(View.GONE);
		}
	}

	/**
	 * Only logged-in users trigger the profile request; the result goes to AvatarReloadCallback.
	 */
	private void fetchUserInfo() {
		if (UserSession.isLoggedIn()) {
			ApiRequestParams params = new ApiRequestParams();
			ApiClient.request(this, "c_user/viewInfo", params,
					new UserInfoParser(), new AvatarReloadCallback(this));
		}
	}

	public void refreshSideMenu() {
		sideMenu.showUserInfo();
		loadAvatar();
	}

	/**
	 * Besides the click handlers, this builds the menu controller, the price views and the
	 * gallery. It must run before showPriceForecast, which uses priceWrap. The adapter holds the
	 * same categorizedGas list instance, so addGasMarkers refreshes the gallery just by refilling
	 * that list and calling notifyDataSetChanged.
	 */
	private void bindClickListeners() {
		findViewById(R.id.voice).setOnClickListener(this);
		findViewById(R.id.list).setOnClickListener(this);
		findViewById(R.id.message).setOnClickListener(this);
		findViewById(R.id.toggleMenu).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.closePrice).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.previous).setOnClickListener(this);
		findViewById(R.id.getLocation).setOnClickListener(this);
		findViewById(R.id.scaleUp).setOnClickListener(this);
		findViewById(R.id.scaleDown).setOnClickListener(this);

		sideMenu = new DrawerMenuController(this);
		priceWrap = findViewById(R.id.priceWrap);
		priceMessage = (TextView) findViewById(R.id.priceMessage);

		infoGallery = (Gallery) findViewById(R.id.infoGallery);
		infoViewAnimator = (ViewAnimator) findViewById(R.id.infoViewAnimator);
		gasAdapter = new GasBarAdapter(this, categorizedGas, clickListener);
		infoGallery.setAdapter(gasAdapter);

		infoGallery.setOnItemClickListener(new GasItemClickListener(this));
		infoGallery
				.setOnItemSelectedListener(new GasItemSelectListener(this));
	}

	/**
	 * Station whose marker currently shows the selected icon; addGasMarkers resets it to null
	 * because the old markers are gone.
	 */
	GasInfo selectedGas;

	/**
	 * Finds the marker at the index of g in gasInfos and renders a fresh icon view for it; if g is
	 * not in gasInfos, nothing changes. Categories 1 to 4 get the large icon with a label, drawn
	 * as the underscore drawable with black text when selected or orange text otherwise; category
	 * 4's label is empty. Every other category hides the label and uses the smaller map icon.
	 */
	void updateMarkerIcon(GasInfo g, boolean selected) {
		int index = gasInfos.indexOf(g);
		if (index != -1) {
			Marker marker = gasMarkers.get(index);
			View parent = this.getLayoutInflater().inflate(
					R.layout.main_gas_imageview, null);
			ImageView logo = (ImageView) parent.findViewById(R.id.logo);
			ImageView gas = (ImageView) parent.findViewById(R.id.img);
			TextView t = (TextView) parent.findViewById(R.id.text);
			logo.setImageResource(UiUtils.getBrandIcon(g.getBrand_id()));
			if (g.getCategory() == 1) {
				t.setText("近");
				if (selected) {
					gas.setImageResource(R.drawable.big_gas_icon1_);
					t.setTextColor(Color.BLACK);
				} else {
					gas.setImageResource(R.drawable.big_gas_icon1);
					t.setTextColor(0xffff8e05);
				}
			} else if (g.getCategory() == 2) {
				t.setText("惠");
				if (selected) {
					gas.setImageResource(R.drawable.big_gas_icon1_);
					t.setTextColor(Color.BLACK);
				} else {
					gas.setImageResource(R.drawable.big_gas_icon1);
					t.setTextColor(0xffff8e05);
				}
			} else if (g.getCategory() == 3) {
				t.setText("热");
				if (selected) {
					gas.setImageResource(R.drawable.big_gas_icon1_);
					t.setTextColor(Color.BLACK);
				} else {
					gas.setImageResource(R.drawable.big_gas_icon1);
					t.setTextColor(0xffff8e05);
				}
			} else if (g.getCategory() == 4) {
				t.setText("");
				if (selected) {
					gas.setImageResource(R.drawable.big_gas_icon1_);
					t.setTextColor(Color.BLACK);
				} else {
					gas.setImageResource(R.drawable.big_gas_icon1);
					t.setTextColor(0xffff8e05);
				}
			} else {
				t.setVisibility(View.GONE);
				if (selected) {
					gas.setImageResource(R.drawable.map_gas_icon_);
				} else
					gas.setImageResource(R.drawable.map_gas_icon);
			}
			// fromView snapshots the inflated view into a bitmap, which is why a new view is
			// inflated on every call.
			marker.setIcon(BitmapDescriptorFactory.fromView(parent));
		}
	}

	/**
	 * The 3000 m ring around the last known position; it is removed before each re-add, so at most
	 * one exists.
	 */
	private Circle locationCircle;

	/**
	 * The built-in zoom and locate controls are turned off because the layout supplies its own
	 * buttons, and the accuracy circle is made transparent. The camera opens at zoom 13 over the
	 * cached location, with the orange ring, or only sets zoom 13 when nothing is cached.
	 */
	private void initMap() {
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		MyLocationStyle s = new MyLocationStyle();
		s.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_location));
		s.radiusFillColor(Color.TRANSPARENT);
		s.strokeColor(Color.TRANSPARENT);
		s.strokeWidth(0);
		aMap.setMyLocationStyle(s);

		CameraUpdate c = null;
		String loc = CacheManager.getInstance().getString(false, "myLocation", null);
		if (loc != null) {
			String[] l = loc.split("\\|");
			LatLng pos = new LatLng(Double.parseDouble(l[0]),
					Double.parseDouble(l[1]));
			c = CameraUpdateFactory.newCameraPosition(new CameraPosition(pos,
					13.0f, 0.0f, 0.0f));
			if (locationCircle != null)
				locationCircle.remove();
			locationCircle = aMap.addCircle(new CircleOptions().center(pos)
					.radius(3000).strokeColor(0xffff8e05)
					.fillColor(0x2eff9005).strokeWidth(1));
		} else
			c = CameraUpdateFactory.zoomTo(13.0f);
		aMap.animateCamera(c);
		// The location source has to be set before my-location is enabled, because enabling it is
		// what makes the map call activate.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		locationManager = LocationManagerProxy.getInstance(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(new EmptyInfoWindowAdapter(this));
		aMap.setTrafficEnabled(true);
		aMap.setOnCameraChangeListener(cameraChangeListener);
		aMap.setOnMapTouchListener(mapTouchListener);
	}

	/**
	 * These listeners are created at construction, so they already exist when initMap registers
	 * them.
	 */
	private AMap.OnMapTouchListener mapTouchListener = new MapDragListener(this);
	private AMap.OnCameraChangeListener cameraChangeListener = new CameraChangeListener(
			this);

	/**
	 * Fast repeated clicks are dropped. Request codes 77, 98 and 92 used here are the ones matched
	 * in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (UiUtils.isFastDoubleClick())
			return;
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.list:
			// The list screen gets the current stations plus the map corners, projected from
			// screen pixels (0,0) and (width,height).
			b.putSerializable("data", gasInfos);

			LatLng leftup = aMap.getProjection().fromScreenLocation(
					new Point(0, 0));
			LatLng rightdown = aMap.getProjection().fromScreenLocation(
					new Point(mapView.getWidth(), mapView.getHeight()));
			b.putParcelable("leftUp", leftup);
			b.putParcelable("rightDown", rightdown);
			ActivityNavigator.startActivity(this, GasListActivity.class, b, 77);
			break;
		case R.id.filter:
			searchNearbyGas();
			break;
		case R.id.search:
			ActivityNavigator.startActivity(this, SearchListActivity.class,
					null, 98);
			break;
		case R.id.voice:
			ActivityNavigator.startActivity(this, SpeckActivity.class, null,
					92);
			break;
		case R.id.message:
			CacheManager.getInstance().putString(false, "unreadNum", "0");
			updateNewMessageBadge();
			ActivityNavigator.startActivity(this, MessageActivity.class);
			break;
		// Reports the close to the server and records the forecast id in "closedPriceForecast", a
		// JSON array of at most 10 ids. Adding an 11th id drops the oldest at index 0, so
		// showPriceForecast keeps suppressing recently closed forecasts. The cached forecast is
		// removed and the banner hidden even when parsing fails.
		case R.id.closePrice:
			String val = CacheManager.getInstance().getString(false, "priceForecast", null);
			if (!TextUtils.isEmpty(val)) {
				JSONObject json;
				try {
					json = new JSONObject(val);
					ApiRequestParams params = new ApiRequestParams();
					params.put("id", json.getString("id"));
					ApiClient.request(this, "c_other/closePriceForecast",
							params, null, new ApiCallback());

					String closedVal = CacheManager.getInstance().getString(false,
							"closedPriceForecast", null);
					List<String> closed;
					if (closedVal != null)
						closed = JSON.parseArray(closedVal, String.class);
					else
						closed = new ArrayList<String>();
					closed.add(json.getString("id"));
					if (closed.size() > 10)
						closed.remove(0);
					CacheManager.getInstance().putString(false, "closedPriceForecast",
							JSON.toJSONString(closed));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			CacheManager.getInstance().remove(false, "priceForecast");
			priceWrap.setVisibility(View.GONE);
			break;
		case R.id.getLocation:
			if (locationManager == null) {
				locationManager = LocationManagerProxy.getInstance(this);
			}
			// The search-result overlay is cleared before the new location request comes back
			// through onLocationChanged.
			if (poiOverlay != null) {
				poiOverlay.removeFromMap();
				poiOverlay = null;
			}
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
			break;
		case R.id.scaleUp:
			float zoom = aMap.getCameraPosition().zoom;
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom + 1));
			break;
		case R.id.scaleDown:
			zoom = aMap.getCameraPosition().zoom;
			// Zooming out stops once zoom is at or below 12; for example, 12.5 still moves to
			// 11.5, but 12.0 stays.
			if (zoom <= 12.0)
				break;
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom - 1));
			break;
		case R.id.next:
			// Moves the gallery selection one item forward or back from its current position.
			infoGallery.setSelection(infoGallery.getSelectedItemPosition() + 1);
			break;
		case R.id.previous:
			infoGallery.setSelection(infoGallery.getSelectedItemPosition() - 1);
			break;
		case R.id.toggleMenu:
			// The side menu is only for logged-in users; everyone else is sent to the login
			// screen.
			if (UserSession.isLoggedIn())
				sideMenu.openMenu();
			else {
				ActivityNavigator.startActivity(this, LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * Sends the coordinates of the map's screen center to the vendor endpoint.
	 */
	private void searchNearbyGas() {
		LatLng p = aMap.getProjection().fromScreenLocation(
				new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));

		ApiRequestParams params = new ApiRequestParams();
		params.put("longitude", p.longitude);
		params.put("latitude", p.latitude);

		params.setPost(true);
		ApiClient.request(this, "c_behavior/vendor", params,
				new VendorDataParser(this), new VendorLoadCallback(this));
	}

	/**
	 * Overlay holding the single POI picked on the search screen; it is replaced on each new pick
	 * and cleared by the locate button.
	 */
	private PoiOverlay poiOverlay;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 98 && resultCode == RESULT_OK) {
			PoiItem item = data.getParcelableExtra("data");

			ArrayList<PoiItem> itemList = new ArrayList<PoiItem>();
			itemList.add(item);
			if (poiOverlay != null) {
				poiOverlay.removeFromMap();
			}
			poiOverlay = new PoiOverlay(aMap, itemList);// 初始化POI信息列表
			poiOverlay.removeFromMap();// 去掉POI overlay
			poiOverlay.addToMap();
			CameraPosition s = new CameraPosition(new LatLng(item
					.getLatLonPoint().getLatitude(), item.getLatLonPoint()
					.getLongitude()), 13.0f, 0, 0);
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(s), 200,
					new MapMoveFinishCallback(this));
		} else if (requestCode == 77 && resultCode == RESULT_OK) {
			gasInfos.clear();
			List<GasInfo> list = (List<GasInfo>) data
					.getSerializableExtra("data");
			// At most the first 15 stations are kept; a returned list of 20 puts only 15 markers
			// on the map.
			for (int i = 0; i < list.size() && i < 15; i++)
				gasInfos.add(list.get(i));
			// The camera centers on the first station, or stays at the current screen center when
			// the list is empty.
			LatLng center = gasInfos.isEmpty() ? aMap.getProjection().fromScreenLocation(
					new Point(mapView.getWidth() / 2, mapView.getHeight() / 2))
					: new LatLng(gasInfos.get(0).getLatitude(), gasInfos.get(0)
							.getLongitude());
			addGasMarkers(center);
			int pos = data.getIntExtra("pos", 0);
			// "pos" defaults to 0 and is only used when such a marker exists, so an empty list
			// selects nothing.
			if (pos < gasMarkers.size())
				onMarkerClick(gasMarkers.get(pos));
		} else if (requestCode == 92 && resultCode == RESULT_OK) {
			ActivityNavigator.startActivity(this, SearchListActivity.class,
					data.getExtras(), 98);
		}
	}

	/**
	 * The marker's index in gasMarkers is used as the index into gasInfos. Categorized stations
	 * show the gallery (child 0), selected at i plus size times 100; with 3 categorized stations
	 * and i = 1 that is position 301. Other stations show the single-info panel (child 1). The
	 * previous selection's icon is restored before the new one is highlighted.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		int index = gasMarkers.indexOf(marker);
		if (index != -1) {
			final GasInfo g = gasInfos.get(index);
			infoViewAnimator.setVisibility(View.VISIBLE);
			if (g.getCategory() != 1 && g.getCategory() != 2
					&& g.getCategory() != 3 && g.getCategory() != 4) {
				infoViewAnimator.setDisplayedChild(1);
				showSingleGasInfo(g);
			} else {
				infoViewAnimator.setDisplayedChild(0);
				int i = categorizedGas.indexOf(g);
				if (i != -1)
					infoGallery.setSelection(i + categorizedGas.size() * 100);
			}

			if (selectedGas != null) {
				updateMarkerIcon(selectedGas, false);
			}
			updateMarkerIcon(g, true);
			selectedGas = g;
		}

		// Returning false leaves the map's default marker handling in place; the empty info window
		// adapter set in initMap governs what the info window shows.
		return false;
	}

	private View priceWrap;
	private TextView priceMessage;

	/**
	 * Only the AMapLocation overload below reacts; this platform callback is left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Fixes are ignored unless the map has activated this source. The fix goes to the map's
		// location dot and is cached as "lat|lng", for example "31.2|121.5". The camera then moves
		// to zoom 13 over 10 ms, and the 3000 m ring is redrawn.
		if (locationListener != null && loc != null) {
			locationListener.onLocationChanged(loc);
			CacheManager.getInstance().putString(
					false,
					"myLocation",
					String.valueOf(loc.getLatitude()) + "|"
							+ String.valueOf(loc.getLongitude()));
			lastLocation = loc;

			LatLng pos = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());
			CameraUpdate c = CameraUpdateFactory.newLatLngZoom(pos, 13.0f);
			aMap.animateCamera(c, 10, new MapZoomFinishCallback(this));
			if (locationCircle != null)
				locationCircle.remove();
			locationCircle = aMap.addCircle(new CircleOptions().center(pos)
					.radius(3000).strokeColor(0xffff8e05)
					.fillColor(0x2eff9005).strokeWidth(1));
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * When set, its navigation listener is unregistered in onDestroy.
	 */
	NaviController navigator;

	/**
	 * Stations currently on the map, in the same order as gasMarkers; package-private so the
	 * helper listener classes can reach it.
	 */
	ArrayList<GasInfo> gasInfos = new ArrayList<GasInfo>();

	private ArrayList<Marker> gasMarkers = new ArrayList<Marker>();

	/**
	 * Sends the visible bounds (top-left and bottom-right corners), the center, the current filter
	 * and an empty sort to the station search. Results are handled by GasListCallback.
	 */
	final void loadGasList() {
		ApiClient.initClient(this);
		LatLng leftup = aMap.getProjection().fromScreenLocation(
				new Point(0, 0));
		LatLng rightdown = aMap.getProjection().fromScreenLocation(
				new Point(mapView.getWidth(), mapView.getHeight()));
		LatLng center = aMap.getProjection().fromScreenLocation(
				new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude1", leftup.longitude + "");
		params.put("latitude1", leftup.latitude + "");
		params.put("longitude2", rightdown.longitude + "");
		params.put("latitude2", rightdown.latitude + "");

		params.put("longitude", center.longitude + "");
		params.put("latitude", center.latitude + "");

		params.put("filter", filter);
		params.put("sort", "");

		ApiClient.requestClass(this, "c_station/search",
				true, params, GasInfo.class, true, new GasListCallback(this));
	}

	/**
	 * The stations with categories 1 to 4, in gasInfos order; this is the list the gallery adapter
	 * displays.
	 */
	ArrayList<GasInfo> categorizedGas = new ArrayList<GasInfo>();
	private Gallery infoGallery;
	private ViewAnimator infoViewAnimator;
	private GasBarAdapter gasAdapter;
	/**
	 * Sent as the "filter" parameter of the station search; empty by default.
	 */
	String filter = "";
	private OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;

	private void loadPriceForecast() {
		ApiRequestParams params = new ApiRequestParams();
		params.setPost(true);
		ApiClient.request(this, "c_other/priceForecast", params,
				new ResultJsonParser(this), new PriceForecastCallback(this));
	}

	/**
	 * The cached forecast is a JSON object with "id" and "info". An id found in the closed list,
	 * or malformed JSON, hides the banner and deletes the cache so it is not shown again.
	 * Otherwise clicking the message opens it through PriceForecastClickListener.
	 */
	final void showPriceForecast() {
		String val = CacheManager.getInstance().getString(false, "priceForecast", null);
		if (TextUtils.isEmpty(val)) {
			priceWrap.setVisibility(View.GONE);
		} else {
			JSONObject json;
			try {
				json = new JSONObject(val);
				String v = CacheManager.getInstance().getString(false, "closedPriceForecast",
						null);
				if (v != null) {
					List<String> closed = JSON.parseArray(v, String.class);
					for (int i = 0; i < closed.size(); i++) {
						if (closed.get(i).equals(json.getString("id"))) {
							priceWrap.setVisibility(View.GONE);
							CacheManager.getInstance().remove(false, "priceForecast");
							return;
						}
					}
				}
				priceWrap.setVisibility(View.VISIBLE);
				priceMessage.setText(json.getString("info"));
				priceMessage.setOnClickListener(new PriceForecastClickListener(
						this, json));

			} catch (JSONException e) {
				e.printStackTrace();
				priceWrap.setVisibility(View.GONE);
				CacheManager.getInstance().remove(false, "priceForecast");
			}
		}
	}

	/**
	 * Rebuilds every marker from gasInfos in order. The old markers are removed only after all the
	 * new options are built. Unlabelled categories get the small map icon with no text, and only
	 * categories 1 to 4 go into categorizedGas for the gallery.
	 */
	void addGasMarkers(LatLng center) {
		selectedGas = null;
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		categorizedGas.clear();
		for (int i = 0; i < gasInfos.size(); i++) {
			GasInfo g = gasInfos.get(i);
			MarkerOptions o = new MarkerOptions();
			o.position(new LatLng(g.getLatitude(), g.getLongitude()));

			View parent = this.getLayoutInflater().inflate(
					R.layout.main_gas_imageview, null);
			ImageView logo = (ImageView) parent.findViewById(R.id.logo);
			ImageView gas = (ImageView) parent.findViewById(R.id.img);
			TextView t = (TextView) parent.findViewById(R.id.text);
			logo.setImageResource(UiUtils.getBrandIcon(g.getBrand_id()));
			gas.setImageResource(R.drawable.big_gas_icon1);
			t.setTextColor(0xffff8e05);
			t.setVisibility(View.VISIBLE);
			if (g.getCategory() == 1) {
				categorizedGas.add(g);
				t.setText("近");
			} else if (g.getCategory() == 2) {
				categorizedGas.add(g);
				t.setText("惠");
			} else if (g.getCategory() == 3) {
				categorizedGas.add(g);
				t.setText("热");
			} else if (g.getCategory() == 4) {
				categorizedGas.add(g);
				t.setText("");
			} else {
				t.setVisibility(View.GONE);
				gas.setImageResource(R.drawable.map_gas_icon);
			}
			o.icon(BitmapDescriptorFactory.fromView(parent));
			o.title(g.getName());
			o.snippet(g.getAddress());

			options.add(o);
		}
		for (int i = 0; i < gasMarkers.size(); i++) {
			gasMarkers.get(i).remove();
		}
		gasMarkers.clear();
		// Indexes into gasMarkers double as indexes into gasInfos, so this list must keep the same
		// order as options.
		ArrayList<Marker> markers = aMap.addMarkers(options, false);
		if (markers != null)
			gasMarkers.addAll(markers);
		// A null center leaves the camera where it is; otherwise the camera jumps to the center at
		// zoom 13.
		if (center != null)
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13));

		gasAdapter.notifyDataSetChanged();
		if (categorizedGas.isEmpty())
			infoViewAnimator.setVisibility(View.GONE);
		else {
			infoViewAnimator.setVisibility(View.VISIBLE);
			infoViewAnimator.setDisplayedChild(0);
			// The gallery starts at size times 100, for example 400 for 4 stations, the same
			// offset onMarkerClick adds.
			infoGallery.setSelection(categorizedGas.size() * 100);
		}
	}

	/**
	 * Network location is requested only when no manager exists yet; when one exists, only the
	 * listener is stored.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
		}
	}

	/**
	 * Stops updates, destroys the manager and nulls it, so a later activate call or the locate
	 * button builds a new one. onDestroy also calls this.
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * Checks for updates on any network, with no automatic popup and no delta packages;
	 * UmengUpdateCheckListener handles the result.
	 */
	private void checkAppUpdate(final Activity activity) {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateCheckListener(this,
				activity));
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The menu user info, unread count, profile and avatar are refreshed each time the screen
	 * returns, for example after logging in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		sideMenu.reloadUserInfo();
		fetchUnreadNum();
		fetchUserInfo();
		loadAvatar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		deactivate();
		if (navigator != null)
			navigator.unregisterNaviListener();
	}

	/**
	 * An open menu is closed first. Otherwise a second press within 2000 ms exits the app; presses
	 * at 0 ms and 1500 ms exit, while 0 ms and 2500 ms only show the toast again. The timestamp is
	 * updated on every press.
	 */
	@Override
	public void onBackPressed() {
		if (sideMenu.menuOpen) {
			sideMenu.closeMenu();
		} else {
			Date d = new Date();
			if (lastBackPressTime != null
					&& d.getTime() - lastBackPressTime.getTime() < 2 * 1000) {
				MyApplication.getInstance().exitApp();
			} else {
				showToast("再按一次退出程序");
			}
			lastBackPressTime = new Date();
		}
	}

	/**
	 * Fills the single-station panel. formatDistanceParts returns two strings shown in separate
	 * views, and the button's tag carries the station for the shared click listener. Clicking the
	 * panel itself opens details through GasDetailClickListener.
	 */
	private void showSingleGasInfo(final GasInfo g) {
		View v = this.findViewById(R.id.singleGasInfo);
		TextView title = (TextView) v.findViewById(R.id.title);
		ImageView gasTag = (ImageView) v.findViewById(R.id.gasTag);
		TextView info = (TextView) v.findViewById(R.id.info);
		TextView score = (TextView) v.findViewById(R.id.score);
		TextView dis = (TextView) v.findViewById(R.id.distance);
		TextView distance1 = (TextView) v.findViewById(R.id.distance1);
		Button nov = (Button) v.findViewById(R.id.nov);
		title.setText(g.getName());
		gasTag.setVisibility(View.GONE);
		info.setText(g.getInfoString());
		score.setText("荐:" + g.getScore() + "分");
		String s[] = PhoneUtils.formatDistanceParts(g.getDistance());
		dis.setText(s[0]);
		distance1.setText(s[1]);
		nov.setTag(g);
		nov.setOnClickListener(clickListener);
		findViewById(R.id.singleGasInfo).setOnClickListener(
				new GasDetailClickListener(this, g));
	}

	/**
	 * Shared by the gallery adapter and the single-station button. It is assigned at construction,
	 * so it is already non-null when bindClickListeners passes it to the adapter.
	 */
	private View.OnClickListener clickListener = new NavigationClickListener(this);
}
