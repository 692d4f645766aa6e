/*
 * Shows a one-page guide in a ViewPager, with a Pointer indicator that follows the selected page.
 * Tapping the page or pressing back leaves the guide. When started from the splash screen
 * ("isFromSplash"), it opens MainActivity with fade animations; otherwise it just finishes.
 * GuidePagerAdapter serves a fixed list of views inflated ahead of time.
 */
package com.lorlavik.oil.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.widget.Pointer;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private Pointer pointer;
    private boolean isFromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        viewPager = (ViewPager) findViewById(R.id.guide);
        // The pointer's page count comes from this list's size, so pages added here show up in
        // both the pager and the indicator.
        ArrayList<View> pageViews = new ArrayList<View>();
        pageViews.add(getLayoutInflater().inflate(R.layout.guide_page4_layout,
                null));
        viewPager.setAdapter(new GuidePagerAdapter(this, pageViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        pointer = (Pointer) this.findViewById(R.id.pointer_layout);
        pointer.init(this, pageViews.size(), R.drawable.pointer,
                R.drawable.pointer_);

        // Only the first page gets the click listener that leaves the guide.
        pageViews.get(0).setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the indicator on the same index as the page the pager selected.
        pointer.setCurrentIndex(arg0);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages = new ArrayList<View>();

        public GuidePagerAdapter(Context context, ArrayList<View> defLocalPage) {
            // Copies the views into its own list; the context argument is not used.
            pages.addAll(defLocalPage);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page keys are the views themselves, because instantiateItem returns the view it
            // added.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // addView throws if the view already has a parent, for example when a page is
            // instantiated again; the catch swallows that, and the same view is returned either
            // way.
            try {
                ((ViewPager) container).addView(pages.get(position));
            } catch (Exception e) {
            }
            return pages.get(position);
        }
    }

    private void navigateAway() {
        // isFromSplash decides whether leaving opens MainActivity or just returns to whatever
        // screen started the guide.
        if (isFromSplash)
            ActivityNavigator.startActivity(this, MainActivity.class, null, 0,
                    R.anim.fade_in, R.anim.fade_out, true);
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        navigateAway();
    }

    @Override
    public void onClick(View view) {
        navigateAway();
    }
}
