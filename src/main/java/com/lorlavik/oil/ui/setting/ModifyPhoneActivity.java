/*
 * Confirms a new phone number with an SMS code. The number arrives as the "phone" extra and a code
 * is sent to it. A timer then ticks once per second through CountdownTask and CountdownHandler,
 * and the entered code is posted with the number to "c_user/changeMobile". The static
 * lastCodeSentTime outlives the activity, so reopening or recreating it within 60 seconds of a
 * send resumes the countdown instead of sending again. Next is enabled only while the code field
 * is non-empty.
 */
package com.lorlavik.oil.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

public class ModifyPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private View nextButton;
    private EditText codeInput;
    String phone;
    TextView getCodeButton;
    Timer countdownTimer;
    Handler countdownHandler = new CountdownHandler(this);
    /**
     * Time of the last code request, shared by every instance in the process; null until the first
     * send.
     */
    static Calendar lastCodeSentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setBanner(R.drawable.back_icon, "填写验证码", -1, this);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        phone = getIntent().getStringExtra("phone");
        TextView phoneView = (TextView) findViewById(R.id.phone);
        phoneView.setText(phone);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.code);
        codeInput.addTextChangedListener(this);

        if (lastCodeSentTime == null) {
            sendVerifyCode();
        }
        else {
            // Whole seconds since the last send, from the epoch seconds of both times. For
            // example, a send at 100.9 s and now at 160.2 s gives 160 − 100 = 60, which is still
            // inside the countdown. A negative value means the clock went back and is treated as
            // expired.
            int seconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000 - lastCodeSentTime.getTimeInMillis() / 1000);

            if (seconds > 60 || seconds < 0) {
                // When the window has expired, a fresh start sends a new code. A restored instance
                // does not send; instead it makes the button clickable with "更新获取验证码" so the user
                // resends by hand.
                if (savedInstanceState == null) {
                    sendVerifyCode();
                }
                else {
                    getCodeButton.setClickable(true);
                    getCodeButton.setText("更新获取验证码");
                }
            }
            else {
                startCountdown();
            }
        }
    }

    private void startCountdown() {
        // The task ticks at 0 ms and then every 1000 ms on the Timer's own thread, with
        // countdownHandler as the way back to the UI. Each call replaces the field with a new
        // Timer, and onDestroy cancels the one held here.
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    private void sendVerifyCode() {
        // The send time and countdown are set before the request goes out, so both take effect
        // even if the request fails.
        lastCodeSentTime = Calendar.getInstance();
        startCountdown();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("action", "2");
        ApiClient.requestWithSig(this, "c_user/sendVerifyCode", true, params, null, new SmsCodeCallback(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty input enables Next; the code's length and format are not checked here.
        if (codeInput.getText().toString().isEmpty()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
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
            case R.id.next:
                submitPhoneChange();
                break;
            case R.id.get_code:
                sendVerifyCode();
                break;
        }
    }

    private void submitPhoneChange() {
        String code = codeInput.getText().toString();
        ApiRequestParams params = new ApiRequestParams();
        params.put("mobile", phone);
        params.put("verify", code);
        ApiClient.request(this, "c_user/changeMobile", params, null, new ChangePhoneCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the activity is gone. The field is null when
        // neither a send nor a resumed countdown happened, such as a restore after expiry.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
