/*
 * Receives the speech engine's init result code without checking it.
 */
package com.lorlavik.oil.ui.main;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

    final NaviInitializer speechController;

    SpeechInitListener(NaviInitializer speechController) {
        this.speechController = speechController;
    }

    @Override
    public void onInit(int i) {
    }
}
