/*
 * Shows the picked gender label on the edit screen and sets its trailing icon by code: 1 gives the
 * male icon, 2 the female icon, and 0 removes the icon.
 */
package com.zalnera.androidphone.ui.login;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.usercenter.GenderPickListener;

/**
 * 性别选择回调
 */
class GenderSelectListener implements GenderPickListener {
    final RegisterInfoEditActivity activity;

    GenderSelectListener(RegisterInfoEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGenderPicked(String gender, int code) {
        activity.genderText.setText(gender);
        // Any other code leaves whatever icon was there before.
        switch (code) {
            case 0:
                activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male, 0);
                break;
            case 2:
                activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female, 0);
                break;
        }
    }
}
