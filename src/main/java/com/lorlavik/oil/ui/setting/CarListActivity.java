/*
 * Lists the models for the series given by the "id" extra, which BrandListActivity sends. It posts
 * the id as brandId to "c_other/getCarByBrand" and hands parsed CarType items to CarListCallback.
 * Tapping a row makes it the only open one and redraws the list, so at most one model is expanded
 * at a time.
 */
package com.lorlavik.oil.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.CarTypeAdapter;
import com.lorlavik.oil.entity.CarType;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;

public class CarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView carListView;

    protected BaseAdapter carAdapter;
    /**
     * Shared with CarTypeAdapter, so it must be changed in place for the adapter to see the data.
     */
    protected ArrayList carTypes = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_list);
        setBanner(R.drawable.back_icon, "选择车型", -1, this);
        carListView = (ListView) findViewById(R.id.list);
        carAdapter = new CarTypeAdapter(this, carTypes);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(this);

        loadCars();
    }

    private void loadCars() {
        ApiRequestParams params = new ApiRequestParams();
        params.put("brandId", getIntent().getStringExtra("id"));
        params.setPost(true);
        ApiClient.requestTyped(this, "c_other/getCarByBrand", params, CarType.class, true, new CarListCallback(this));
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
        // Each item's isOpen is set to whether it is the tapped row. Tapping a second row closes
        // the first, and tapping the open row again keeps it open.
        for (int i = 0; i < carTypes.size(); i++) {
            ((CarType) carTypes.get(i)).isOpen = i == position;
        }
        carAdapter.notifyDataSetChanged();
    }
}
