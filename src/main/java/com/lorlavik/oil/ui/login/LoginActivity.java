/*
 * Logs a user in with phone and password, pre-filling the phone last saved under "LAST_LOGIN_KEY".
 * The login button is enabled only for a phone that PhoneUtils accepts and a password of 6 to 20
 * characters. The forget link and the banner's right text open CodeActivity with isRegister false
 * or true under request code 99. When that returns RESULT_OK, onActivityResult logs in with the
 * phone and pwd it sent back. login adds a device token and calls c_user/login, and LoginCallback
 * saves the User and finishes with RESULT_OK.
 */
package com.lorlavik.oil.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

public class LoginActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {
    private EditText nameInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The right-hand banner text is the register entry, handled in onClick under
        // R.id.banner_right.
        setBannerRightText(R.drawable.back_icon, "登录", "注册", this);
        ((TextView) findViewById(R.id.banner_right)).setTextColor(getResources().getColor(R.color.orange_ff8e05));
        loginButton = (Button) findViewById(R.id.login);
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        findViewById(R.id.forget).setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.name);
        passwordInput = (EditText) findViewById(R.id.passWord);
        passwordInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        // Defaults to "" on first use. The watcher is already attached, so setText re-checks the
        // button state with the restored phone. The cursor is then put at the end so typing
        // appends.
        String lastLogin = CacheManager.getInstance().getString(false, "LAST_LOGIN_KEY", "");
        nameInput.setText(lastLogin);
        nameInput.setSelection(nameInput.getText().toString().length());
    }

    // 输入账号框为11位， 密码输入6到20位，就可以点击登录
    private void updateLoginButtonState() {
        final String name = nameInput.getText().toString();
        final String pwd = passwordInput.getText().toString();
        // Example: a valid phone with "secret" (6 characters) enables login; a 21-character
        // password disables it again.
        if (PhoneUtils.isValidPhone(name) == false) {
            loginButton.setEnabled(false);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            loginButton.setEnabled(false);
            return;
        }
        loginButton.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edits) {
        updateLoginButtonState();
    }

    @Override
    public void onClick(View view) {
        if (UiUtils.isFastDoubleClick())
            return;
        // The keyboard is hidden before any action, including leaving the screen.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.login:
                login(nameInput.getText().toString(),
                        passwordInput.getText().toString());
                break;
            case R.id.forget:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isRegister", false);
                // Both flows use 99, the same request code onActivityResult checks.
                ActivityNavigator.startActivity(this,
                        CodeActivity.class, bundle, 99);
                break;
            case R.id.banner_right:
                bundle = new Bundle();
                bundle.putBoolean("isRegister", true);
                ActivityNavigator.startActivity(this,
                        CodeActivity.class, bundle, 99);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // data holds the "phone" and "pwd" that SubmitCodeCallback put in, so a successful
            // registration or reset logs in without retyping.
            login(data.getStringExtra("phone"), data.getStringExtra("pwd"));
        }
    }

    private void login(String phone, String pwd) {
        ApiClient.initClient(this);
        ApiRequestParams params = new ApiRequestParams();
        params.put("mobile", phone);
        params.put("password", pwd);
        // When no device token is known yet, MyApplication.initServer is tried. If it returns
        // false, an empty token is sent; otherwise AppConfig.deviceToken is read again. The
        // request goes out in every case.
        if (AppConfig.deviceToken == null) {
            if (!MyApplication.getInstance().initServer())
                params.put("deviceToken", "");
            else
                params.put("deviceToken", AppConfig.deviceToken);
        } else {
            params.put("deviceToken", AppConfig.deviceToken);
        }
        // The response is parsed as User.class, which LoginCallback.onSuccess relies on when it
        // casts.
        ApiClient.requestTyped(this, "c_user/login", params, User.class, false,
                new LoginCallback(this, phone, pwd));
    }
}
