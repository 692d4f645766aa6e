/*
 * Marks the tapped option in the gender dialog. Any view other than maleItem counts as female, so
 * this listener must only be attached to the two items.
 */
package com.lorlavik.oil.ui.user;

import android.view.View;

class SexItemClickListener implements View.OnClickListener {

    final UserProfileActivity activity;

    SexItemClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.maleItem) {
            activity.updateGenderView(1);
        } else {
            activity.updateGenderView(2);
        }

    }
}
