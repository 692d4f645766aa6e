/*
 * Lets the user find a place and returns it to the caller. Each change to the input runs an
 * asynchronous POI search for the typed text in the last known city, and only the reply to the
 * latest query fills the result list. Tapping a result or a saved history entry moves it to the
 * top of a cached history and finishes with it as a PoiItem under "data". On open, a request for
 * recommendations fills a header above the history. A voice screen can also supply the input text.
 */
package com.lorlavik.oil.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.SearchResultAdapter;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.History;
import com.lorlavik.oil.entity.SearchRemmend;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.ui.main.NaviController;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

    private EditText inputEditText;
    protected ListView resultListView;
    protected SearchResultAdapter resultAdapter;
    /**
     * The latest query sent. onPoiSearched compares each reply to it, and it is null after the
     * input is cleared.
     */
    private PoiSearch.Query poiQuery;
    /**
     * Shared with resultAdapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    protected ArrayList poiResults = new ArrayList();
    /**
     * History entries, newest first. The list is shared with historyAdapter and saved to the cache
     * as JSON under "history" after each change.
     */
    protected ArrayList historyItems = new ArrayList();
    ListView historyListView;
    private SearchResultAdapter historyAdapter;
    /**
     * Header of the history list; showRecommends fills it with recommendation rows.
     */
    private LinearLayout headerLayout;
    /**
     * Created by NavigateClickListener on first navigation; null until then.
     */
    NaviController navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        logSearchOpen();
        // 获取传入的搜索文字
        String text = getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            // Setting the text fires inputWatcher, which initViews has already attached, so a
            // passed-in text is searched straight away; the cursor then moves to its end.
            inputEditText.setText(text);
            inputEditText.setSelection(inputEditText.length());
        }
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        resultListView = (ListView) findViewById(R.id.list);
        // navigateListener is already set here because field initializers run when the activity is
        // constructed, before onCreate.
        resultAdapter = new SearchResultAdapter(this, poiResults, false, navigateListener);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(this);

        historyListView = (ListView) findViewById(R.id.historyList);
        // A missing cache entry leaves the history empty.
        String historyString = CacheManager.getInstance().getString(false, "history", null);
        if (historyString != null) {
            List<History> histories = JSON.parseArray(historyString, History.class);
            historyItems.addAll(histories);
        }
        historyAdapter = new SearchResultAdapter(this, historyItems, true, navigateListener);
        headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        // The header sits above the history rows and shifts their item positions, which
        // onItemClick corrects for.
        historyListView.addHeaderView(headerLayout);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);

        inputEditText = (EditText) findViewById(R.id.input);
        findViewById(R.id.voice).setOnClickListener(this);
        findViewById(R.id.banner_back).setOnClickListener(this);
        inputEditText.addTextChangedListener(inputWatcher);

    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps are dropped.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.voice:
                // Request code 92 is the one onActivityResult matches to read the spoken text.
                ActivityNavigator.startActivity(this, SpeckActivity.class, null, 92);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 92 && resultCode == Activity.RESULT_OK) {
            String text = intent.getStringExtra("text");
            // As in onCreate, setting the text triggers a search through inputWatcher.
            inputEditText.setText(text);
            inputEditText.setSelection(inputEditText.length());
            inputEditText.invalidate();
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        // Both lists share this handler; the parent view tells which one was tapped.
        if (arg0 == resultListView) {
            PoiItem item = (PoiItem) poiResults.get(position);
            // 把点击的内容添加到历史记录中，历史记录达到10条时先删除最后一条
            while (historyItems.size() >= 10) {
                historyItems.remove(historyItems.size() - 1);
            }
            History history = new History();
            history.setId(item.getPoiId());
            history.setName(item.getTitle());
            // The address is the city, district and snippet joined with no separator.
            history.setAddress(item.getCityName() + item.getAdName() + item.getSnippet());
            history.setLat(item.getLatLonPoint().getLatitude());
            history.setLon(item.getLatLonPoint().getLongitude());
            historyItems.add(0, history);
            CacheManager.getInstance().putString(false, "history", JSON.toJSONString(historyItems));
            Bundle data = new Bundle();
            data.putParcelable("data", item);
            // The caller receives the tapped PoiItem under "data".
            ActivityNavigator.setResultAndFinish(this, Activity.RESULT_OK, data);
        } else {
            // 历史记录有个头显示，所以需要计算position的值
            int headerCount = historyListView.getHeaderViewsCount();
            // With one header, the first history row arrives as position 1 and maps to index 0; a
            // tap on the header gives -1 and is ignored.
            position = position - headerCount;
            if (position < 0)
                return;
            History history = (History) historyItems.get(position);
            // Moves the tapped entry to the front without changing the count.
            historyItems.remove(history);
            historyItems.add(0, history);
            CacheManager.getInstance().putString(false, "history", JSON.toJSONString(historyItems));
            // Rebuilt as a PoiItem so the caller gets the same type under "data" from either list.
            PoiItem item = new PoiItem(history.getId(), new LatLonPoint(history.getLat(),
                    history.getLon()), history.getName(), history.getAddress());
            Bundle data = new Bundle();
            data.putParcelable("data", item);
            ActivityNavigator.setResultAndFinish(this, Activity.RESULT_OK, data);
        }
    }

    private void doSearch(CharSequence text) {
        // The city stays empty when MainActivity has no recorded location.
        String city = "";
        if (MainActivity.lastLocation != null) {
            city = MainActivity.lastLocation.getCity();
        }
        // Kept in a field so onPoiSearched can tell the reply to this query from replies to older
        // text.
        poiQuery = new PoiSearch.Query(text.toString(), "", city);
        // Only the first page, of up to 30 results, is ever requested.
        poiQuery.setPageSize(30);
        poiQuery.setPageNum(0);

        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        // Every search is also reported to the server.
        logSearch(text.toString());
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Replies that arrive after the activity began finishing are dropped.
        if (isFinishing())
            return;
        // A result code of 0 counts as success; any other code shows a network error toast and
        // leaves the list as it was.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // 是否是同一条
                if (result.getQuery().equals(poiQuery)) {
                    // 取得poiitem数据
                    ArrayList poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        poiResults.clear();
                        poiResults.addAll(poiItems);
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing POI list clears the shown results.
                        poiResults.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A reply without a query clears the list without the staleness check.
                poiResults.clear();
                resultAdapter.notifyDataSetChanged();
            }
        } else {
            showToast("网络无法连接，请稍后重试");
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
            if (TextUtils.isEmpty(text)) {
                // A reply still pending for the old text no longer matches.
                poiQuery = null;
                poiResults.clear();
                resultAdapter.notifyDataSetChanged();
            } else {
                // Each edit starts a new search at once; keystrokes are neither delayed nor
                // merged.
                doSearch(text);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    private void logSearchOpen() {
        ApiRequestParams params = new ApiRequestParams();
        // Without a known location nothing is requested, so no recommendations appear.
        if (MainActivity.lastLocation != null) {
            params.put("longitude", MainActivity.lastLocation.getLongitude());
            params.put("latitude", MainActivity.lastLocation.getLatitude());
            params.setPost(true);
            // The parser turns the reply into rows, and the callback hands them to showRecommends.
            ApiClient.request(this, "c_behavior/searchOpen", params, new RecommendResponseParser(
                    this), new RecommendResponseCallback(this));
        }
    }

    @SuppressWarnings("deprecation")
    void showRecommends(ArrayList recommends) {
        // Each inner list becomes one inflated row holding up to two clickable titles.
        for (int i = 0; i < recommends.size(); i++) {
            List<SearchRemmend> recommend = (List) recommends.get(i);
            View view = getLayoutInflater().inflate(R.layout.search_recommend_item, null);
            TextView tv1 = (TextView) view.findViewById(R.id.title1);
            TextView tv2 = (TextView) view.findViewById(R.id.title2);
            View divider = view.findViewById(R.id.divider);
            // The last row gets no divider.
            if (i == recommends.size() - 1) {
                divider.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                // Only the first row gets a 10 dp top margin, which separates the block from what
                // is above it.
                params.topMargin = UiUtils.dpToPx(10f);
            } else {
                params.topMargin = 0;
            }
            // An empty inner list makes this get throw.
            SearchRemmend remmend1 = recommend.get(0);
            tv1.setText(remmend1.getText());
            // The color comes without a leading '#'; Color.parseColor throws
            // IllegalArgumentException if the joined string isn't a valid color.
            tv1.setTextColor(Color.parseColor("#" + remmend1.getColor()));
            tv1.setTag(remmend1);
            tv1.setOnClickListener(recommendClickListener);
            // With a single entry, the second title keeps its layout text and gets no click
            // listener.
            if (recommend.size() > 1) {
                SearchRemmend remmend2 = recommend.get(1);
                tv2.setText(remmend2.getText());
                tv2.setTextColor(Color.parseColor("#" + remmend2.getColor()));
                tv2.setTag(remmend2);
                tv2.setOnClickListener(recommendClickListener);
            }
            // Rows are appended, so another call adds more rows rather than replacing the existing
            // ones.
            headerLayout.addView(view, params);
        }
    }

    private void logSearch(String text) {
        ApiRequestParams params = new ApiRequestParams();
        params.put("word", text);
        // A location is required; without one the search word is not sent.
        if (MainActivity.lastLocation != null) {
            params.put("longitude", MainActivity.lastLocation.getLongitude());
            params.put("latitude", MainActivity.lastLocation.getLatitude());
            params.setPost(true);
            // No parser is given and the callback is a plain ApiCallback, so the reply is not
            // used.
            ApiClient.request(this, "c_behavior/search", params, null, new ApiCallback());
        }
    }

    private View.OnClickListener recommendClickListener = new RecommendClickListener(this);

    private View.OnClickListener navigateListener = new NavigateClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // navigator exists only if navigation was started from this screen.
        if (navigator != null) {
            navigator.unregisterNaviListener();
        }
    }

}
