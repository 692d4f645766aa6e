/*
 * Shows a fixed message-detail layout under a titled banner whose back button calls onBackPressed.
 */
package com.lorlavik.oil.ui.message;

import android.os.Bundle;
import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setBanner(R.drawable.back_icon, "消息详情", -1, this);
    }

    @Override
    public void onClick(View v) {
        // Taps that UiUtils counts as a fast double click are dropped, so rapid taps on back do
        // not navigate twice.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
