/** Stand-in for iFlytek's speech synthesiser: hands speaking to the platform's android.speech.tts.TextToSpeech. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {
    private final TextToSpeech textToSpeech;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer(Context context, final InitListener listener) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /** Returns 0 when the text was queued; listener.onCompleted runs on the main looper when speaking ends. */
    public int startSpeaking(String text, final SpeechListener listener) {
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                complete(null);
            }

            @Override
            public void onError(String utteranceId) {
                complete(new SpeechError(TextToSpeech.ERROR, "语音合成出错"));
            }

            private void complete(final SpeechError error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(error);
                    }
                });
            }
        });
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }
}
