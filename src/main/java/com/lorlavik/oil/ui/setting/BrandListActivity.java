/*
 * Lets the user pick a vehicle by going from brand to series to model. Top-level brands load from
 * "c_other/brand" and are grouped under a "#", A–Z index. Their list highlights the matching row
 * of an alphabet strip while scrolling, and the strip takes touches through
 * BrandLetterTouchListener. Tapping a brand loads its series into an expandable list shown over
 * it. Choosing a model opens CarListActivity with request code 99, and the returned "car" is
 * passed back up with the three chosen names.
 */
package com.lorlavik.oil.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.BrandAdapter;
import com.lorlavik.oil.adapter.BrandListAdapter;
import com.lorlavik.oil.entity.Brand;
import com.lorlavik.oil.entity.Brand2;
import com.lorlavik.oil.entity.Brand3;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;

/**
 * 选择车辆 品牌
 */
public class BrandListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
    private String brand1Name;
    private String brand2Name;
    private String brand3Name;
    ListView brandListView;
    BrandListAdapter seriesAdapter;
    private ExpandableListView seriesListView;
    protected BaseAdapter brandAdapter;
    private View seriesWrap;
    TextView letterDisplay;
    LinearLayout letterLayout;
    private Handler handler;
    private Runnable hideLetterRunnable;
    float letterRowHeight;
    /**
     * ARGB colours for the alphabet strip: normal rows are light grey with dark text, and the
     * current row is darker grey with orange text.
     */
    int letterNormalBackground = 0xffebebeb, letterNormalText = 0xff444444, letterHighlightText = 0xffff8f33, letterHighlightBackground = 0xff9e9e9e;
    /**
     * Index into both letters and letterLayout's children of the row now highlighted;
     * BrandListScrollListener restores this row's normal colours before moving it.
     */
    int currentLetterIndex = 0;

    /**
     * The order must match letterPositions and letterLayout's child order, since the scroll code
     * uses the same index for all three. "#" is first, so brands with empty pinyin appear at the
     * top.
     */
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Start position in brands of each letter's group, filled by groupBrandsByLetter. A letter
     * with no brands gets the same value as the next letter.
     */
    int[] letterPositions = new int[27];

    /**
     * Flat brand list in display order after grouping. It is shared with BrandAdapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    protected ArrayList brands = new ArrayList();
    /**
     * Series entries (Brand2) for the tapped brand, shared with the expandable adapter; each tap
     * on a brand clears it before its series are loaded.
     */
    protected ArrayList brandSeries = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandl_list);
        setBanner(R.drawable.back_icon, "选择车型", -1, this);
        brandListView = (ListView) findViewById(R.id.list);
        brandAdapter = new BrandAdapter(this, brands);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(this);

        seriesWrap = findViewById(R.id.list1Wrap);
        seriesListView = (ExpandableListView) findViewById(R.id.list1);
        seriesAdapter = new BrandListAdapter(this, brandSeries);
        seriesListView.setAdapter(seriesAdapter);
        seriesListView.setOnChildClickListener(this);

        brandListView.setOnScrollListener(scrollListener);
        letterDisplay = (TextView) findViewById(R.id.displayLetter);
        letterLayout = (LinearLayout) findViewById(R.id.letterLin);
        letterLayout.setOnTouchListener(touchListener);

        // Every child of letterLayout is cast to TextView, and each starts in the normal colours.
        for (int i = 0; i < letterLayout.getChildCount(); i++) {
            TextView letter = (TextView) letterLayout.getChildAt(i);
            letter.setBackgroundColor(letterNormalBackground);
            letter.setTextColor(letterNormalText);
        }

        handler = new Handler();
        hideLetterRunnable = new HideLetterRunnable(this);

        loadBrands();
        // Brand.selectedIndex is static and would otherwise keep the highlighted row from an
        // earlier visit; -1 means no brand is selected.
        Brand.selectedIndex = -1;
    }

    /**
     * 随列表滚动高亮当前字母
     */
    private AbsListView.OnScrollListener scrollListener = new BrandListScrollListener(this);

    /**
     * 展示当前字母
     */
    final void showLetterHint() {
        // Removing the pending hide first means each call restarts the delay, so the hint hides
        // 600 ms after the latest call rather than the first.
        handler.removeCallbacks(hideLetterRunnable);
        letterDisplay.setVisibility(View.VISIBLE);
        handler.postDelayed(hideLetterRunnable, 600);
    }

    private View.OnTouchListener touchListener = new BrandLetterTouchListener(this);

    /**
     * 加载品牌信息
     */
    private void loadBrands() {
        ApiRequestParams params = new ApiRequestParams();
        params.put("level", 1);
        // Level 1 asks for top-level brands; the response is parsed as Brand objects and handed to
        // BrandListCallback.
        ApiClient.requestTyped(this, "c_other/brand", params, Brand.class, true, new BrandListCallback(this));
    }

    /**
     * 加载车系信息
     */
    private void loadBrandSeries(String id) {
        ApiClient.initClient(this);
        ApiRequestParams params = new ApiRequestParams();
        params.put("brandId", id);
        params.setPost(true);
        ApiClient.request(this, "c_other/brand2", params, new BrandSeriesParser(this), new BrandSeriesCallback(this));
    }

    /**
     * 逐个字母遍历
     */
    void groupBrandsByLetter(ArrayList list) {
        // Scans the whole input once per letter, 27 passes in all, keeping input order inside each
        // group. Only the first brand of a group is given a title. For example, input [B, empty,
        // A] gives brands [empty, A, B] with positions #=0, A=1, B=2 and C..Z=3. Pinyin that
        // equals none of the 27 strings, such as lowercase, leaves that brand out.
        brands.clear();
        for (int i = 0; i < letters.length; i++) {
            letterPositions[i] = brands.size();
            // 是不是该字母的起始brand
            boolean isStart = true;
            for (int j = 0; j < list.size(); j++) {
                // 拼音为空归入#
                String py = ((Brand) list.get(j)).pinyin;
                if (TextUtils.isEmpty(py)) {
                    py = "#";
                }
                if (py.equals(letters[i])) {
                    Brand brand = (Brand) list.get(j);
                    if (isStart) {
                        brand.hasTitle = true;
                        brand.titleString = letters[i];
                        isStart = false;
                    }
                    brands.add(list.get(j));
                }
            }
        }
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Storing the tapped position and refreshing lets the adapter highlight the row. The old
        // series are cleared and redrawn before the request, so the panel never shows the previous
        // brand's series while loading.
        Brand.selectedIndex = position;
        brandAdapter.notifyDataSetChanged();
        brandSeries.clear();
        seriesAdapter.notifyDataSetChanged();
        seriesWrap.setVisibility(View.VISIBLE);
        // The brand name is kept for the result bundle built in onActivityResult.
        brand1Name = ((Brand) brands.get(position)).getBrandName();
        loadBrandSeries(((Brand) brands.get(position)).getBrandId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle b;
        // Only request code 99 from the model list with RESULT_OK is handled, and data is read
        // only in that case.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                b = new Bundle();
                b.putSerializable("car", data.getSerializableExtra("car"));
                b.putString("brand", brand1Name);
                b.putString("brand2", brand2Name);
                b.putString("brand3", brand3Name);
                ActivityNavigator.setResultAndFinish(this, RESULT_OK, b);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the series panel first, and a second back finishes the activity.
        if (seriesWrap.getVisibility() == View.VISIBLE) {
            seriesWrap.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Bundle b = new Bundle();
        // The child position indexes the group's getCar() list of Brand3 models. The series and
        // model names captured here are returned with the chosen car. Returning false leaves the
        // click unconsumed.
        Brand2 item = (Brand2) brandSeries.get(groupPosition);
        b.putString("id", ((Brand3) item.getCar().get(childPosition)).getBrandId3());
        brand2Name = ((Brand2) brandSeries.get(groupPosition)).getBrandName2();
        brand3Name = ((Brand3) item.getCar().get(childPosition)).getBrandName3();
        ActivityNavigator.startActivity(this, CarListActivity.class, b, 99);
        return false;
    }
}
