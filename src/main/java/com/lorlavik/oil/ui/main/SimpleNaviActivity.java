/*
 * Screen that hosts an AMapNaviView and starts navigation on the shared AMapNavi instance. Each
 * activity lifecycle call is forwarded to the view after the superclass call. The map view needs
 * these calls to create, resume, pause, save and release its map.
 */
package com.lorlavik.oil.ui.main;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;

/**
 * 导航界面
 *
 */
public class SimpleNaviActivity extends BaseActivity {

    private AMapNaviView naviView;

    /**
     * Starts navigation on the route calculated before this screen opened; ISEMULATOR picks the
     * emulated drive instead of GPS.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplenavi);
        naviView = (AMapNaviView) findViewById(R.id.simplenavimap);
        // Passing the saved state lets the view restore what onSaveInstanceState stored for it.
        naviView.onCreate(savedInstanceState);

        // A missing extra reads as false, so a plain launch navigates by GPS.
        boolean emulator = getIntent().getBooleanExtra("ISEMULATOR", false);
        AMapNavi.getInstance(this).startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
    }
}
