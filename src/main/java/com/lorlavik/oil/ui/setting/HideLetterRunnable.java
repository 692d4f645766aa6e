/*
 * Hides BrandListActivity's floating letter hint with the hide_letter animation. showLetterHint
 * posts it 600 ms after its latest call, after removing any pending copy.
 */
package com.lorlavik.oil.ui.setting;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorlavik.oil.R;

class HideLetterRunnable implements Runnable {
    final BrandListActivity activity;

    HideLetterRunnable(BrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.letterDisplay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.hide_letter));
        activity.letterDisplay.setVisibility(View.GONE);
    }
}
