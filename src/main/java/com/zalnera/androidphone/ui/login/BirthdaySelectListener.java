/*
 * Receives a picked birthday and writes it into the registration edit screen's birthday text as a
 * year-month-day string.
 */
package com.zalnera.androidphone.ui.login;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 出生日期选择回调
 */
class BirthdaySelectListener implements com.zalnera.androidphone.ui.usercenter.BirthdayPickListener {

    final RegisterInfoEditActivity activity;

    BirthdaySelectListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Date date) {
        // The pattern pads month and day to two digits.
        String birthString = new SimpleDateFormat("yyyy-MM-dd").format(date);
        activity.birthdayText.setText(birthString);
    }
}
