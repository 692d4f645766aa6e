/*
 * Collects a phone number, SMS code and password, then either registers an account or resets a
 * password, depending on the "isRegister" extra (default true). Tapping the code button checks the
 * phone, records sendTime, starts a one-second Timer whose CountdownTask posts to
 * CountdownHandler, and sends the code request, whose result SendCodeCallback handles. The next
 * button is enabled only while afterTextChanged finds all three fields valid. submit passes the
 * phone and password to SubmitCodeCallback, which returns them to the caller. timer, sendTime and
 * codeButton are package-visible so the handler and callbacks can read them and stop the
 * countdown.
 */
package com.lorlavik.oil.ui.login;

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
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

public class CodeActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {
    TextView codeButton;
    /**
     * Built during construction on the thread that creates the activity, so timer ticks passed
     * through it run on that thread and can touch views.
     */
    Handler handler = new CountdownHandler(this);
    private boolean isRegister;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;

    private View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        // Also selects the code request's action, "1" or "3", and whether submit calls the
        // register or resetPassword endpoint.
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        codeButton = (TextView) findViewById(R.id.get_code);
        codeButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.code);
        pwdInput = (EditText) findViewById(R.id.pwd);
        pwdInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        if (isRegister) {
            setBannerRightText(R.drawable.back_icon, "注册", null, this);
            phoneInput.setHint("请输入手机号");
        } else {
            setBannerRightText(R.drawable.back_icon, "找回密码", null, this);
            phoneInput.setHint("输入当时注册的手机号");
        }
    }

    Timer timer;
    /**
     * Start of the current 60-second countdown; CountdownHandler works out the remaining seconds
     * from it.
     */
    Calendar sendTime;

    private void startCountdown() {
        // The first tick runs at once (delay 0), so the button shows the countdown straight away
        // instead of after a second.
        timer = new Timer();
        // 每个1秒执行一次
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode(String mobile) {
        // Set before the timer starts so the first tick already finds a fresh start time and shows
        // "60s".
        sendTime = Calendar.getInstance();
        startCountdown();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("action", isRegister ? "1" : "3");
        ApiClient.requestWithSig(this, "c_user/sendVerifyCode", true, params,
                null, new SendCodeCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Applies to every button here, so a repeated tap judged too fast by UiUtils is dropped.
        if (UiUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.next:
                // No re-check is needed, because afterTextChanged keeps this button disabled until
                // all fields pass.
                submit();
                break;
            case R.id.get_code:
                String mobile = phoneInput.getText().toString();
                if (!PhoneUtils.isValidPhone(mobile)) {
                    phoneInput.setError("请输入11位手机号");
                    phoneInput.requestFocus();
                    return;
                }
                sendVerifyCode(mobile);
                break;
            case R.id.banner_back:
                onBackPressed();
                break;
        }
    }

    private void submit() {
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        final String phone = phoneInput.getText().toString();
        ApiRequestParams params = new ApiRequestParams();
        params.put("mobile", phone);
        params.put("verify", code);
        params.put("password", pwd);
        // Both endpoints take the same mobile, verify and password parameters; the callback keeps
        // phone and pwd so LoginActivity can log in with them after success.
        ApiClient.request(this, isRegister ? "c_user/register"
                        : "c_user/resetPassword", params, null,
                new SubmitCodeCallback(this, phone, pwd));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching the handler once the activity is gone.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {

    }

    // 验证码不为空，密码6到20位，输入账户的为11位有效手机号
    @Override
    public void afterTextChanged(Editable edits) {
        // The same watcher is on all three fields, so any edit re-runs these checks in order, and
        // the first failure disables next. Example: a valid phone, code "1234" and password
        // "abc12" (5 characters) leave it disabled; one more character makes 6 and enables it.
        final String code = codeInput.getText().toString();
        final String pwd = pwdInput.getText().toString();
        if (PhoneUtils.isValidPhone(phoneInput.getText().toString()) == false) {
            nextButton.setEnabled(false);
            return;
        }
        if (code.isEmpty()) {
            nextButton.setEnabled(false);
            return;
        }

        if (pwd.length() < 6 || pwd.length() > 20) {
            nextButton.setEnabled(false);
            return;
        }
        nextButton.setEnabled(true);
    }
}
