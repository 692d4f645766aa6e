/*
 * Drives the speech-search screen from recognizer callbacks. Volume levels pick one of four icons,
 * parsed text results are appended to the result view, and errors show a shortened message. Every
 * callback writes straight into views held as fields of the owning SpeckActivity, so that activity
 * must have set up volumeView, at least four volumeIcons, the button wraps and resultText before
 * recognition starts. Non-empty results and errors both switch the screen to the same state: the
 * first buttons and voice panel are hidden, and the second buttons and result text are shown.
 */
package com.lorlavik.oil.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * 语音识别监听器
 */
class SpeechRecognitionListener implements RecognizerListener {
    /**
     * Owning activity whose views each callback updates; the listener keeps no state of its own.
     */
    final SpeckActivity activity;

    SpeechRecognitionListener(SpeckActivity activity) {
        this.activity = activity;
    }

    /**
     * 音量大小发生改变的回调
     *
     * @param volume 音量的大小值
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        // Volume bands work like this: 0 uses icon 0, 1–10 uses icon 1, 11–20 uses icon 2, and
        // anything above 20 uses icon 3. For example, volume 15 fails the first two tests and
        // shows volumeIcons[2]. A negative volume also passes volume <= 10 and shows icon 1.
        if (volume == 0) {
            activity.volumeView.setImageDrawable(activity.volumeIcons[0]);
        } else if (volume <= 10) {
            activity.volumeView.setImageDrawable(activity.volumeIcons[1]);
        } else if (volume <= 20) {
            activity.volumeView.setImageDrawable(activity.volumeIcons[2]);
        } else {
            activity.volumeView.setImageDrawable(activity.volumeIcons[3]);
        }
    }

    /**
     * 开始说话时的回调
     */
    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * 结束说话时的回调
     */
    @Override
    public void onEndOfSpeech() {
    }

    /**
     * 当接受到语音转换后的说话结果
     *
     * @param result  返回语音转换后的结果
     * @param isLast  是否为最后一次最终的结果
     */
    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // A result that arrives after the activity has started finishing is dropped, so no view of
        // a closing screen is touched.
        if (activity.isFinishing())
            return;
        String parsedString = SpeechResultParser.parseSpeechResult(result.getResultString());
        // A result that parses to empty text leaves the screen as it is. Each later non-empty
        // result is appended, so an utterance delivered in chunks reads whole.
        if (!TextUtils.isEmpty(parsedString)) {
            activity.firstButtonWrap.setVisibility(View.GONE);
            activity.voiceWrap.setVisibility(View.GONE);
            activity.secondButtonWrap.setVisibility(View.VISIBLE);
            activity.resultText.setVisibility(View.VISIBLE);
            activity.resultText.append(parsedString);
        }
    }

    /**
     * 语音识别解析或者处理过程中，发生错误后的回调通知
     *
     * @param error 错误对象
     */
    @Override
    public void onError(SpeechError error) {
        // Only the text before the first "(" is kept, so a description "X (detail)" is shown as "X
        // ". A description with no parenthesis is shown whole.
        String errorDescription = error.getPlainDescription(true);
        int parenIndex = errorDescription.indexOf("(");
        errorDescription = parenIndex != -1 ? errorDescription.substring(0, parenIndex) : errorDescription;
        activity.showToast(errorDescription);
        activity.firstButtonWrap.setVisibility(View.GONE);
        activity.voiceWrap.setVisibility(View.GONE);
        activity.secondButtonWrap.setVisibility(View.VISIBLE);
        activity.resultText.setVisibility(View.VISIBLE);
        // Clears any text appended by earlier results, so the result area is empty after an error.
        activity.resultText.setText("");
    }

    /**
     * 扩展用接口，目前空闲
     */
    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle obj) {

    }
}
