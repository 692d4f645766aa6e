/*
 * First step of changing the phone number. Next stays disabled until PhoneUtils.isValidPhone
 * accepts the field's text, which is rechecked after every edit. Next then opens
 * ModifyPhoneActivity with the number as the "phone" extra.
 */
package com.lorlavik.oil.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

public class PhoneInputActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private View nextButton;
    private EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_input);
        setBanner(R.drawable.back_icon, "输入新号码", -1, this);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        phoneInput = (EditText) findViewById(R.id.phone);
        phoneInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is checked on each change, so deleting one digit from a valid
        // number disables Next again.
        if (!PhoneUtils.isValidPhone(phoneInput.getText().toString())) {
            nextButton.setEnabled(false);
        }
        else {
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
                // The text is read at click time, and Next is only enabled after the latest edit
                // passed validation, so this is the validated number.
                String phone = phoneInput.getText().toString();
                Bundle b = new Bundle();
                b.putString("phone", phone);
                ActivityNavigator.startActivity(this, ModifyPhoneActivity.class, b, -1);
                break;
        }
    }
}
