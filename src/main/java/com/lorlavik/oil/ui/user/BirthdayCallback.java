/*
 * Copies the date chosen in BirthdayPickerDialog into the profile's birthday field, which
 * saveProfile later reads back as text.
 */
package com.lorlavik.oil.ui.user;

class BirthdayCallback implements BirthdayPickerDialog.BirthdaySelectListener {
    final UserProfileActivity activity;

    BirthdayCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBirthdaySelected(String birthday) {
        activity.birthdayText.setText(birthday);
    }
}
