/** Stand-in for iFlytek's speaking callback, told by SpeechSynthesizer when speaking ends. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
