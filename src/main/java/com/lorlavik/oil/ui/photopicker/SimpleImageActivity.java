/*
 * Copies the launching intent's "images" list and "position" into the arguments of an
 * ImagePagerFragment and adds it over the whole content area. On a recreation it adds nothing,
 * because the restored fragment keeps its arguments.
 */
package com.lorlavik.oil.ui.photopicker;

import android.os.Bundle;

import com.lorlavik.oil.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen photo viewer: pages through the extra "images" (URLs) starting at "position".
 */
public class SimpleImageActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return; // the fragment manager brings the pager back itself
        Bundle args = new Bundle();
        args.putStringArrayList("images", (ArrayList<String>) getIntent().getSerializableExtra("images"));
        // A missing position opens the first picture.
        args.putInt("position", getIntent().getIntExtra("position", 0));
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
