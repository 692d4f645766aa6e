/*
 * Implements the speech SDK listener for NaviInitializer, but every callback (events, audio
 * buffers and completion with its possible error) is empty, so all of them are ignored.
 */
package com.lorlavik.oil.ui.main;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

class SpeechEventListener implements SpeechListener {

    final NaviInitializer speechController;

    SpeechEventListener(NaviInitializer speechController) {
        this.speechController = speechController;
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
    }
}
