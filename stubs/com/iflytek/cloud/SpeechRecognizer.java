/**
 * Stand-in for iFlytek's cloud recogniser: hands listening to the platform's android.speech.SpeechRecognizer
 * and reports the phrases heard as {"ws":[{"cw":[{"w":"..."}]}]} (one word, its candidates the phrases).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeechRecognizer {
    private final Context context;
    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private android.speech.SpeechRecognizer platformRecognizer;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        // The init listener is never called, not even with 0, while iFlytek reports its init
        // result through it.
        return new SpeechRecognizer(context);
    }

    /**
     * Every key is kept, but only "language" is read later, with '_' turned to '-' ("zh_cn"
     * becomes "zh-cn"), so iFlytek's other keys have no effect.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (platformRecognizer == null) {
            platformRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        }
        platformRecognizer.setRecognitionListener(new PlatformListener(listener));
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = parameters.get("language");
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.replace('_', '-'));
        }
        platformRecognizer.startListening(intent);
        return 0;
    }

    public void stopListening() {
        if (platformRecognizer != null) {
            platformRecognizer.stopListening();
        }
    }

    public boolean destroy() {
        if (platformRecognizer != null) {
            platformRecognizer.destroy();
        }
        return true;
    }

    /** Turns the platform's callbacks into iFlytek's. */
    private static class PlatformListener implements RecognitionListener {
        private final RecognizerListener listener;

        PlatformListener(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Scales the platform's dB level by 3 and clamps it to 0..30, so 4.2 dB gives 12; no
            // audio bytes are passed, unlike iFlytek.
            listener.onVolumeChanged(Math.max(0, Math.min(30, (int) (rmsdB * 3))), null);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            // The codes are the platform recogniser's error numbers, not iFlytek's.
            listener.onError(new SpeechError(error, describe(error)));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> phrases = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            JSONArray words = new JSONArray();
            try {
                if (phrases != null && !phrases.isEmpty()) {
                    JSONArray candidates = new JSONArray();
                    for (String phrase : phrases) {
                        candidates.put(new JSONObject().put("w", phrase));
                    }
                    words.put(new JSONObject().put("cw", candidates));
                }
                // Partial results are dropped, so the whole answer comes in one call marked last,
                // where iFlytek delivers it in pieces.
                listener.onResult(new RecognizerResult(new JSONObject().put("ws", words).toString()), true);
            } catch (JSONException e) {
                listener.onError(new SpeechError(-1, e.getMessage()));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            listener.onEvent(eventType, 0, 0, params);
        }

        private static String describe(int error) {
            switch (error) {
                case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    return "没有听到说话";
                case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                    return "没有听清，请再说一遍";
                case android.speech.SpeechRecognizer.ERROR_NETWORK:
                case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    return "网络连接失败";
                case android.speech.SpeechRecognizer.ERROR_AUDIO:
                    return "录音失败";
                case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    return "没有录音权限";
                default:
                    return "语音识别出错";
            }
        }
    }
}
