/*
 * Single shared listener for AMap navigation events; its only working hook speaks each navigation
 * prompt through an iFlytek speech synthesizer. getInstance creates the instance once from the
 * application context. init then has to run to create the synthesizer, and only after that can
 * onGetNavigationText speak. Every other navigation callback is an empty stub.
 */
package com.lorlavik.oil.ui.main;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 导航语音播报
 *
 */
public class NaviInitializer implements AMapNaviListener {

    /**
     * Set only inside the synchronized getInstance, so at most one instance exists for the whole
     * process.
     */
    private static NaviInitializer instance;

    /**
     * The application context, so the single instance does not hold on to a screen.
     */
    private final Context context;

    private SpeechSynthesizer synthesizer;

    private NaviInitializer(Context context) {
        this.context = context;
    }

    public static synchronized NaviInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new NaviInitializer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the speech synthesizer on the first call; later calls keep it.
     */
    public void init() {
        if (synthesizer == null) {
            // The synthesizer is given a SpeechInitListener bound to this instance.
            synthesizer = SpeechSynthesizer.createSynthesizer(context, new SpeechInitListener(this));
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * 播报导航语音
     */
    @Override
    public void onGetNavigationText(int i, String s) {
        // Relies on init having run, because synthesizer is assigned only there. Each prompt gets
        // its own new SpeechEventListener.
        synthesizer.startSpeaking(s, new SpeechEventListener(this));
    }

    @Override
    public void onEndEmulatorNavi() {

    }
}
