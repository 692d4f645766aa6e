/*
 * Handles a click by passing the activity that hosts the adapter's fragment to
 * ActivityNavigator.finishWithTransition, along with the fade_in and fade_out animations.
 */
package com.lorlavik.oil.ui.photopicker;

import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.util.ActivityNavigator;

class FadeOutClickListener implements View.OnClickListener {

    /**
     * Only its fragment is used, and the fragment's activity is looked up at click time rather
     * than stored.
     */
    final ImagePagerFragment.ImagePagerAdapter pagerAdapter;

    FadeOutClickListener(ImagePagerFragment.ImagePagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.finishWithTransition(pagerAdapter.fragment.getActivity(),
                R.anim.fade_in, R.anim.fade_out);
    }

}
