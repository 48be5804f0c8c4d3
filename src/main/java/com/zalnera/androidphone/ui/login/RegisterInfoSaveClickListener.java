/*
 * Saves the edited profile from the nickname, birthday and gender on screen. When nothing is
 * filled in, it closes and opens the personal detail screen. When there is no network, it stops
 * with a toast. Otherwise it shows progress and asks the activity to save.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;

/**
 * 保存资料的回调函数
 */
class RegisterInfoSaveClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoSaveClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nickName = activity.nickNameText.getText().toString().trim();
        String birthday = activity.birthdayText.getText().toString().trim();
        int gender = activity.getGenderCode();

        // A gender below zero counts as unset, so this branch is taken only when all three values
        // are empty.
        if (TextUtils.isEmpty(nickName)
                && TextUtils.isEmpty(birthday)
                && gender < 0) {
            activity.finish();
            Intent intent = new Intent(activity, PersonalDetailActivity.class);
            activity.startActivity(intent);
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showShortMsg(activity.getApplicationContext(), R.string.network_error);
            return;
        }
        // ProfileUpdateListener's reply handlers hide this progress layout again.
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.saveUserInfo(nickName, birthday, gender);
    }
}
