/*
 * Confirm handler of the gender dialog. It reads which option updateGenderView left selected and
 * stores 1 for male or 2 for female. If neither item is selected, gender and its label stay
 * unchanged.
 */
package com.lorlavik.oil.ui.user;

import android.content.DialogInterface;

class SexDialogClickListener implements DialogInterface.OnClickListener {

    final UserProfileActivity activity;

    SexDialogClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (activity.maleItem.isSelected()) {
            activity.gender = 1;
            activity.genderText.setText("男");
        } else if (activity.femaleItem.isSelected()) {
            activity.gender = 2;
            activity.genderText.setText("女");
        }
    }
}
