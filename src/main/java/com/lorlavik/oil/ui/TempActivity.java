/*
 * Plain screen whose title and body text come from the "title" and "text" intent extras, with a
 * back button that closes it.
 */
package com.lorlavik.oil.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.util.UiUtils;

public class TempActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);

		this.setBanner(R.drawable.back_icon,
				this.getIntent().getStringExtra("title"), -1, this);

		((TextView) this.findViewById(R.id.text)).setText(this.getIntent()
				.getStringExtra("text"));
	}

	@Override
	public void onClick(View v) {
		// Clicks that UiUtils.isFastDoubleClick reports as a quick repeat are ignored.
		if (UiUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.banner_back : {
				onBackPressed();
				break;
			}
		}
	}
}
