/*
 * Records speech with an iFlytek SpeechRecognizer and returns the recognized text to the caller.
 * Listening starts as soon as the screen is created, and recognizer events go to a
 * SpeechRecognitionListener built on this activity. The buttons stop listening, restart it after
 * clearing the text, cancel, or confirm. Confirming returns the shown text under "text" with
 * RESULT_OK. The recognizer is stopped and destroyed in onDestroy.
 */
package com.lorlavik.oil.ui.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;

/**
 * 语音输入界面
 */
public class SpeckActivity extends BaseActivity implements View.OnClickListener {
    View voiceWrap;
    TextView resultText;
    ImageView volumeView;
    View firstButtonWrap;
    View secondButtonWrap;
    /**
     * Four volume-level drawables, in order voice0 to voice3.
     */
    Drawable[] volumeIcons;
    // 语音听写对象
    private SpeechRecognizer recognizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speck);
        initViews();
    }

    private void initViews() {
        volumeView = (ImageView) findViewById(R.id.volume);
        resultText = (TextView) findViewById(R.id.text);
        firstButtonWrap = findViewById(R.id.buttonWrap1);
        secondButtonWrap = findViewById(R.id.buttonWrap2);
        voiceWrap = findViewById(R.id.voiceWrap);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.cancel1).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        volumeIcons = new Drawable[] { getResources().getDrawable(R.drawable.voice0),
                getResources().getDrawable(R.drawable.voice1),
                getResources().getDrawable(R.drawable.voice2),
                getResources().getDrawable(R.drawable.voice3), };
        // Created without an init listener; all parameters are set here, before the first
        // startListening.
        recognizer = SpeechRecognizer.createRecognizer(this, null);
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        // Results arrive as JSON text rather than plain text.
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("asr_ptt", "0");
        recognizer.startListening(recognizerListener);
    }

    @Override
    public void onClick(View view) {
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.sure:
                // The confirmed text is whatever resultText currently shows.
                String text = resultText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("请说出你想去的地方吧！");
                } else {
                    Bundle data = new Bundle();
                    data.putString("text", text);
                    // Returned under "text", the key that SearchListActivity.onActivityResult
                    // reads for request 92.
                    ActivityNavigator.setResultAndFinish(this, Activity.RESULT_OK, data);
                }
                break;
            case R.id.complete:
                // Stops recording for the current session; the recognizer stays alive so reset can
                // start a new one.
                recognizer.stopListening();
                break;
            case R.id.cancel:
            // Both cancel buttons finish without setting a result, so the caller sees no RESULT_OK
            // and keeps its input.
            case R.id.cancel1:
                finish();
                break;
            case R.id.reset:
                // Restores the listening layout and clears the old text before starting a new
                // session.
                firstButtonWrap.setVisibility(View.VISIBLE);
                voiceWrap.setVisibility(View.VISIBLE);
                secondButtonWrap.setVisibility(View.GONE);
                resultText.setVisibility(View.GONE);
                resultText.setText("");
                recognizer.startListening(recognizerListener);
                break;
        }
    }

    /**
     * Initialized at construction, so it exists when initViews calls startListening.
     */
    private RecognizerListener recognizerListener = new SpeechRecognitionListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recognizer so it does not keep listening after the screen is gone, then
        // releases it.
        recognizer.stopListening();
        recognizer.destroy();
    }

}
