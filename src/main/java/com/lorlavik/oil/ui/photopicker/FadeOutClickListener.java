package com.lorlavik.oil.ui.photopicker;

import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.util.ActivityNavigator;

/**
 * A tap on a pager page closes the hosting activity using the fade_in/fade_out animations.
 */
class FadeOutClickListener implements View.OnClickListener {

    final ImagePagerFragment.PagerItemHolder pageHolder;

    FadeOutClickListener(ImagePagerFragment.PagerItemHolder holder) {
        this.pageHolder = holder;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.finishWithTransition(pageHolder.fragment.getActivity(),
                R.anim.fade_in, R.anim.fade_out);
    }

}
