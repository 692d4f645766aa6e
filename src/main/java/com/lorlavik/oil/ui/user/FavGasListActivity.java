/*
 * Lists the user's favourite gas stations on the shared XListView base, which receives the
 * endpoint, the entity class and an adapter from this class; no request parameters are added. A
 * row click opens GasDetailActivity with the row's FavGasInfo. The per-row button, handled by
 * FavGasClickListener, starts navigation through the lazily created navigator.
 */
package com.lorlavik.oil.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.FavGasAdapter;
import com.lorlavik.oil.entity.FavGasInfo;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseXListViewActivity;
import com.lorlavik.oil.ui.gaslist.GasDetailActivity;
import com.lorlavik.oil.ui.main.NaviController;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

public class FavGasListActivity extends BaseXListViewActivity implements View.OnClickListener {

    /**
     * Created on the first navigation request and null until then, which is why onDestroy checks
     * it.
     */
    NaviController navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_xlist);
        setBanner(R.drawable.back_icon, "我的收藏", -1, this);
        initListView();
    }

    @Override
    public BaseAdapter createAdapter() {
        return new FavGasAdapter(this, items, gasClickListener);
    }

    @Override
    public void fillRequestParams(ApiRequestParams requestParams) {

    }

    @Override
    public String getUrl() {
        return "c_behavior/viewCollect";
    }

    @Override
    public Class getEntityClass() {
        return FavGasInfo.class;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        // List positions include header views, so with one header a click at position 3 maps to
        // items index 2.
        FavGasInfo data = (FavGasInfo) items.get(position - listView.getHeaderViewsCount());

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        ActivityNavigator.startActivity(currentActivity, GasDetailActivity.class, bundle, -1);
    }

    /**
     * Field initializers run during construction, so this listener already exists when
     * initListView calls createAdapter from onCreate.
     */
    private View.OnClickListener gasClickListener = new FavGasClickListener(this);

    @Override
    public void onClick(View v) {
        // A tap that follows another too closely is ignored.
        if (UiUtils.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navigator != null) {
            navigator.unregisterNaviListener();
        }
    }
}
