/*
 * Shows a list of gas stations passed in by the caller and lets the user narrow, re-search,
 * compare and navigate to them. Three tab buttons open an area picker, a vendor filter loaded from
 * the server, or a sort panel, with a shade view behind the open panel; filterMode records which
 * one is open. Area, vendor and type-tag choices feed searchStations, which replaces the list with
 * the server's results. Compare mode lets two rows be chosen and sent for comparison. A plain row
 * click, a compare result, or back after a search returns the list and a position to the caller.
 */
package com.lorlavik.oil.ui.gaslist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.GasListAdapter;
import com.lorlavik.oil.entity.Area;
import com.lorlavik.oil.entity.GasCompareResult;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.main.NaviController;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GasListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected GasListAdapter adapter;

    /**
     * Shared with the adapter, so it is cleared and refilled in place; this same list is returned
     * to the caller.
     */
    protected ArrayList<GasInfo> gasInfos = new ArrayList<GasInfo>();

    /**
     * Holds at most two stations in compare mode, a cap onItemClick enforces. It is cleared only
     * when compare mode is entered, so it still holds the compared pair when the compare screen
     * returns.
     */
    protected ArrayList<GasInfo> selectedGas = new ArrayList<GasInfo>();

    protected ListView listView;

    /**
     * Panels indexed by filter mode: 0 is the area picker, 1 the vendor filter and 2 the sort
     * list.
     */
    protected ArrayList<View> tabViews = new ArrayList<View>();

    View shadeView;

    /**
     * Set once a search succeeds; back then returns the new list instead of just closing the
     * screen.
     */
    boolean searched = false;

    /**
     * Holds the non-area filter last searched with. The vendor filter and the type tags both write
     * it, so each replaces the other's query.
     */
    String lastFilter = "";

    String sortKey = "";

    FilterPanel vendorPanel;

    NaviController naviHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_list);
        setBannerRightText(R.drawable.map_icon, "加油站列表", "对比模式", this);
        initViews();
    }

    /**
     * The row's view tag must carry its GasInfo. The navigation controller is built on first use
     * and released in onDestroy.
     */
    private View.OnClickListener navigateListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            GasInfo info = (GasInfo)view.getTag();
            if (naviHelper == null) {
                naviHelper = new NaviController(currentActivity);
            }
            naviHelper.startNavigation(new NaviLatLng(info.getLatitude(), info.getLongitude()));
        }

    };

    private void initViews() {
        findViewById(R.id.type0).setOnClickListener(this);
        findViewById(R.id.type1).setOnClickListener(this);
        findViewById(R.id.type2).setOnClickListener(this);
        shadeView = findViewById(R.id.shade);
        listView = (ListView)findViewById(R.id.list);
        bannerRightText = (TextView)findViewById(R.id.banner_right);
        sortText = (TextView)findViewById(R.id.sortText);
        shadeView.setOnClickListener(this);
        // The caller must put a list under "data"; the adapter shows it until a search replaces
        // it.
        gasInfos.addAll((List)getIntent().getSerializableExtra("data"));
        adapter = new GasListAdapter(GasListActivity.this, gasInfos, navigateListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        tabViews.add(findViewById(R.id.area));
        tabViews.add(findViewById(R.id.filter));
        tabViews.add(findViewById(R.id.sort));
        ViewGroup sortItems = (ViewGroup)findViewById(R.id.sort);
        // Each sort child is tagged with its position before the shared listener is attached.
        for (int i = 0; i < sortItems.getChildCount(); i++) {
            sortItems.getChildAt(i).setTag(i);
            sortItems.getChildAt(i).setOnClickListener(new SortClickListener(this));
        }
        // Mode -1 hides all panels and the shade. This runs before initAreaPicker, which works
        // because mode -1 never touches areaPicker, whereas mode 0 would fail before it is set.
        setFilterMode(-1);
        initTypeTags();
        initAreaPicker();
    }

    private TextView bannerRightText;

    private void initTypeTags() {
        typeTagViews.add(findViewById(R.id.typeTag0));
        typeTagViews.add(findViewById(R.id.typeTag1));
        typeTagViews.add(findViewById(R.id.typeTag2));
        typeTagViews.add(findViewById(R.id.typeTag3));
        typeTagViews.add(findViewById(R.id.typeTag4));
        for (int i = 0; i < typeTagViews.size(); i++) {
            typeTagViews.get(i).setTag(i);
            typeTagViews.get(i).setOnClickListener(typeTagListener);
        }
    }

    String areaId;

    private CityAreaPicker areaPicker;

    private void initAreaPicker() {
        areaPicker = new CityAreaPicker();
        areaPicker.init(GasListActivity.this, new CityAreaPicker.OnAreaClickListener() {

            @Override
            public void onClick(Area area) {
                // The chosen area is kept for every later search, where it is combined with
                // lastFilter.
                areaId = area.getId();
                setFilterMode(-1);
                searchStations();
            }

        });
    }

    // ---------- Filters -------------

    private int filterMode;

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped so a panel is not opened and closed by a single gesture.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.type0:
                // Each tab button toggles: tapping the open tab closes it, and any other tab
                // replaces the open panel.
                if (filterMode == 0) {
                    setFilterMode(-1);
                } else {
                    setFilterMode(0);
                }
                break;
            case R.id.type1:
                if (filterMode == 1) {
                    setFilterMode(-1);
                } else {
                    setFilterMode(1);
                }
                break;
            case R.id.type2:
                if (filterMode == 2) {
                    setFilterMode(-1);
                } else {
                    setFilterMode(2);
                }
                break;
            case R.id.shade:
                setFilterMode(-1);
                break;
            case R.id.banner_right:
                setFilterMode(-1);
                // In compare mode this button starts the comparison, which needs exactly two
                // selections; outside compare mode it enters compare mode only when there are
                // rows.
                if (adapter.getSelectionMode()) {
                    if (selectedGas.isEmpty()) {
                        showToast("请选择需要对比的数据");
                    } else {
                        if (selectedGas.size() != 2) {
                            showToast("请选择两条需要对比的数据");
                            return;
                        }
                        compareSelected();
                    }
                } else if (!gasInfos.isEmpty()) {
                    setCompareMode(true);
                }
                break;
        }
    }

    /**
     * Hides every panel first, then shows at most one. Mode 1 does not open at once: filterMode
     * stays -1 until the vendor request succeeds, and its callback shows the panel and sets the
     * mode to 1. Values outside -1 to 2 hide all panels without changing filterMode.
     */
    void setFilterMode(int filterMode) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setVisibility(View.GONE);
        }
        if (filterMode == -1) {
            shadeView.setVisibility(View.GONE);
            this.filterMode = filterMode;
        }
        if (filterMode == 0) {
            tabViews.get(filterMode).setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
            // Fetches cities only if the first attempt returned none.
            areaPicker.ensureCities();
            this.filterMode = filterMode;
        }
        if (filterMode == 1) {
            shadeView.setVisibility(View.GONE);
            this.filterMode = -1;
            loadVendors();
        }
        if (filterMode == 2) {
            tabViews.get(filterMode).setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
            this.filterMode = filterMode;
        }
    }

    // ---------- Vendor filter -------------

    private void loadVendors() {
        LatLng p1 = getIntent().getParcelableExtra("leftUp");
        LatLng p2 = getIntent().getParcelableExtra("rightDown");
        // The request centre is the midpoint of the two corners passed by the caller; for example,
        // latitudes 30 and 32 give 31.
        LatLng center = new LatLng((p1.latitude + p2.latitude)
                / 2, (p1.longitude + p2.longitude) / 2);
        ApiRequestParams params = new ApiRequestParams();
        params.put("longitude", center.longitude);
        params.put("latitude", center.latitude);
        params.setPost(true);
        ApiClient.request(this, "c_behavior/vendor", params, new VendorParser(this), new ApiCallback() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Vendor vendor = (Vendor)data;
                tabViews.get(1).setVisibility(View.VISIBLE);
                shadeView.setVisibility(View.VISIBLE);
                filterMode = 1;
                vendorPanel = new FilterPanel();
                // A new panel is bound on each successful load, so choices made on an earlier
                // panel are not kept.
                vendorPanel.bindVendor(vendor, tabViews.get(1), currentActivity);
                findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        setFilterMode(-1);
                    }

                });
                findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A search runs only when the built query differs from the last one used,
                        // so confirming unchanged choices just closes the panel.
                        if (!vendorPanel.buildFilterQuery().equals(lastFilter)) {
                            lastFilter = vendorPanel.buildFilterQuery();
                            searchStations();
                        }
                        setFilterMode(-1);
                    }

                });
            }

            @Override
            public void onFailure(int code, String msg, boolean alertMsg) {
                showToast(msg);
            }

        });
    }

    // ---------- Compare mode -------------

    private void setCompareMode(boolean compareMode) {
        if (compareMode) {
            selectedGas.clear();
        }
        // Selection flags are cleared both on entering and on leaving compare mode, so no row
        // keeps a stale check.
        for (int i = 0; i < gasInfos.size(); i++) {
            gasInfos.get(i).setIsSelected(false);
        }
        if (compareMode) {
            bannerRightText.setText("开始对比");
            ((TextView)findViewById(R.id.banner_right)).setTextColor(getResources().getColor(R.color.orange_ff8e05));
            adapter.setSelectionMode(true);
        } else {
            bannerRightText.setText("对比模式");
            ((TextView)findViewById(R.id.banner_right)).setTextColor(getResources().getColor(R.color.white));
            adapter.setSelectionMode(false);
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        GasInfo gasInfo = gasInfos.get(i);
        if (adapter.getSelectionMode()) {
            if (gasInfo.isSelected()) {
                selectedGas.remove(gasInfo);
                gasInfo.setIsSelected(false);
            } else {
                // A third station cannot be added; one of the selected stations must be tapped off
                // first.
                if (selectedGas.size() >= 2) {
                    return;
                }
                selectedGas.add(gasInfo);
                gasInfo.setIsSelected(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Outside compare mode, a row tap returns the whole list and the tapped index to the
            // caller.
            Bundle data = new Bundle();
            data.putSerializable("data", gasInfos);
            data.putInt("pos", i);
            ActivityNavigator.setResultAndFinish(this, RESULT_OK, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel, then leaves compare mode, and only then leaves the
        // screen, returning the list if a search has changed it.
        if (filterMode != -1) {
            setFilterMode(-1);
        } else if (adapter.getSelectionMode()) {
            setCompareMode(false);
        } else if (searched) {
            Bundle data = new Bundle();
            data.putSerializable("data", gasInfos);
            ActivityNavigator.setResultAndFinish(this, RESULT_OK, data);
        } else {
            ActivityNavigator.finishWithSlideOut(this);
        }
    }

    String sortOptions[] = {
            "优惠最大", "距离最近", "到站最快", "人气最高", "评价最优"
    };

    final void searchStations() {
        HashMap<String, String> params = new HashMap<String, String>();
        LatLng p1 = getIntent().getParcelableExtra("leftUp");
        LatLng p2 = getIntent().getParcelableExtra("rightDown");
        LatLng center = new LatLng((p1.latitude + p2.latitude)
                / 2, (p1.longitude + p2.longitude) / 2);
        params.put("longitude1", p1.longitude + "");
        params.put("latitude1", p1.latitude + "");
        params.put("longitude2", p2.longitude + "");
        params.put("latitude2", p2.latitude + "");
        params.put("longitude", center.longitude + "");
        params.put("latitude", center.latitude + "");
        // area and vendor filters are joined with a comma
        String filterQuery = !TextUtils.isEmpty(areaId) ? "areaId:" + areaId : "";
        // The area part comes first: for example, areaId "12" with lastFilter "type:1" gives
        // "areaId:12,type:1", and either one alone is sent without a comma.
        if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(lastFilter)) filterQuery += ",";
        filterQuery += lastFilter;
        params.put("filter", filterQuery);
        params.put("sort", sortKey);
        ApiClient.requestClass(this, "c_station/search", true, params, GasInfo.class, true, new ApiCallback() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                searched = true;
                gasInfos.clear();
                List<GasInfo> list = (List<GasInfo>)data;
                // only the first 15 stations are shown
                for (int i = 0; i < list.size() && i < 15; i++) {
                    gasInfos.add(list.get(i));
                }
                // Leaves compare mode so that selections made on the old list do not carry over to
                // the new rows.
                setCompareMode(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean alertMsg) {
                showToast(msg);
            }

        });
    }

    // ---------- Sort -------------

    TextView sortText;

    /**
     * Parallel to typeTagViews: the tag at index i sends the code typeCodes[i].
     */
    String[] typeCodes = new String[] {
            "1", "2", "3", "4", "5"
    };

    private ArrayList<View> typeTagViews = new ArrayList<View>();

    private View.OnClickListener typeTagListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Builds the query from every selected tag in index order. For example, tags 0 and 2
            // give "type:1,type:3" once the trailing comma is cut, and no selected tag gives "". A
            // search runs only if the result differs from lastFilter.
            int index = (Integer)view.getTag();
            typeTagViews.get(index).setSelected(!typeTagViews.get(index).isSelected());
            String query = "";
            for (int i = 0; i < typeTagViews.size(); i++) {
                if (typeTagViews.get(i).isSelected()) {
                    query += "type:" + typeCodes[i] + ",";
                }
            }
            if (!TextUtils.isEmpty(query)) {
                query = query.substring(0, query.length() - 1);
            }
            if (!query.equals(lastFilter)) {
                lastFilter = query;
                setFilterMode(-1);
                searchStations();
            }
        }

    };

    private void compareSelected() {
        ApiRequestParams params = new ApiRequestParams();
        // Both sids go in one comma-joined parameter, in the order the stations were selected.
        params.put("sids", selectedGas.get(0).getSid() + "," + selectedGas.get(1).getSid());
        params.setPost(true);
        ApiClient.requestTyped(this, "c_station/compare", params, GasCompareResult.class, true, new ApiCallback() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                ArrayList list = (ArrayList)data;
                Bundle args = new Bundle();
                args.putSerializable("data", list);
                args.putSerializable("data1", selectedGas);
                ActivityNavigator.startActivity(currentActivity, CompareActivity.class, args, 99);
                // Compare mode is left after the compare screen starts, but selectedGas keeps its
                // two entries for onActivityResult.
                setCompareMode(false);
            }

            @Override
            public void onFailure(int code, String msg, boolean alertMsg) {
                showToast(msg);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            // The returned index picks one of the two compared stations. Its position in the
            // current list is returned, with 0 used if the station is no longer in the list, and
            // nothing is returned when the list is empty.
            int index = data.getIntExtra("index", 0);
            int position = gasInfos.indexOf(selectedGas.get(index));
            if (position == -1) position = 0;
            if (!gasInfos.isEmpty()) {
                Bundle args = new Bundle();
                args.putSerializable("data", gasInfos);
                args.putInt("pos", position);
                ActivityNavigator.setResultAndFinish(this, RESULT_OK, args);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only if navigation was started from a row.
        if (naviHelper != null) {
            naviHelper.unregisterNaviListener();
        }
    }

}
