/*
 * Message screen with three tabs over a ViewPager of three MessageListFragments, each given its
 * own KEY_TYPE. Tapping a tab moves the pager, and each page change updates the tabs' selected
 * states. The "index" extra chooses the starting page.
 */
package com.lorlavik.oil.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.FragmentListPagerAdapter;
import com.lorlavik.oil.ui.BaseActivity;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page shown first, read from the "index" extra and 0 when absent.
     */
    private int initialIndex;

    private View tab0, tab1, tab2;

    private ViewPager viewPager;

    /**
     * List order defines page positions, so it must match tab0, tab1 and tab2.
     */
    private ArrayList fragments = new ArrayList();
    private FragmentListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // An absent "index" extra gives 0, the page whose tab initViews already marks selected.
        initialIndex = getIntent().getIntExtra("index", 0);
        setBanner(R.drawable.back_icon, "消息", -1, this);

        initViews();

        // This must come after initViews, because viewPager is only assigned there.
        viewPager.setCurrentItem(initialIndex);
    }

    private void initViews(){
        tab0 = findViewById(R.id.type0);
        tab1 = findViewById(R.id.type1);
        tab2 = findViewById(R.id.type2);

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.view_pager);

        // MessageListFragment reads KEY_TYPE in onCreate and sends it as the "type" request
        // parameter, and type 1 also gets a banner header.
        Bundle b0 = new Bundle();
        b0.putInt("KEY_TYPE", 1);
        MessageListFragment fragment0 = new MessageListFragment();
        fragment0.setArguments(b0);
        fragments.add(fragment0);

        Bundle b1 = new Bundle();
        b1.putInt("KEY_TYPE", 2);
        MessageListFragment fragment1 = new MessageListFragment();
        fragment1.setArguments(b1);
        fragments.add(fragment1);

        Bundle b2 = new Bundle();
        b2.putInt("KEY_TYPE", 3);
        MessageListFragment fragment2 = new MessageListFragment();
        fragment2.setArguments(b2);
        fragments.add(fragment2);

        pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        // A limit equal to the page count (3) keeps every list alive, so swiping does not discard
        // already loaded pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        tab0.setSelected(true);
        tab1.setSelected(false);
        tab2.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The banner's back button was given this listener through setBanner.
            case R.id.banner_back:
                onBackPressed();
                break;
            case R.id.type0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.type1:

                viewPager.setCurrentItem(1);
                break;
            case R.id.type2:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Any position other than 0 or 1 selects the third tab.
     */
    @Override
    public void onPageSelected(int position) {

        if(position == 0){
            tab0.setSelected(true);
            tab1.setSelected(false);
            tab2.setSelected(false);
        }
        else if(position == 1){
            tab0.setSelected(false);
            tab1.setSelected(true);
            tab2.setSelected(false);

        }
        else{
            tab0.setSelected(false);
            tab1.setSelected(false);
            tab2.setSelected(true);

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
