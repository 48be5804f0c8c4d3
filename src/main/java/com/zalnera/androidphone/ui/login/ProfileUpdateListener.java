/*
 * Handles replies to profile requests from RegisterInfoEditActivity and picks its work by an
 * action code set beforehand. After an avatar upload (32) it deletes the temporary file, switches
 * itself to action 33 and fetches the user info with itself as the listener. That second reply
 * saves the nickname and avatar state and reloads the avatar. Action 259 stores the edited
 * birthday and gender locally and ends editing. Replies that arrive once the activity is finishing
 * are dropped.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 更新个人资料请求回调
 */
class ProfileUpdateListener implements IUiListener {

    final RegisterInfoEditActivity activity;
    /**
     * Read by both onError and onComplete, so it must be set, together with avatarFile for 32,
     * before the listener is handed to a request.
     */
    private int action;
    private File avatarFile;

    ProfileUpdateListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int msg, String detail) {

    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    @Override
    public void onError(UiError e) {
        if(activity.isFinishing()) {
            return ;
        }
        // A failed upload also removes the temporary avatar file.
        if (action == 32 && avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
        }
        activity.progressLayout.setVisibility(View.GONE);
        ToastUtil.showShortMsg(activity, e.message);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(String response) {
        if(activity.isFinishing()) {
            return ;
        }
        activity.progressLayout.setVisibility(View.GONE);

        String toastHint = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // errorCode is compared as a string, so a missing field gives an empty string and
            // counts as failure.
            if ("0".equals(jsonObject.optString("errorCode"))) {
                switch (action) {
                    case 32:
                        //上传成功后删除临时文件
                        if (avatarFile != null && avatarFile.exists()) {
                            avatarFile.delete();
                        }
                        // Changed before the follow-up request so its reply takes the 33 branch;
                        // because this is shared state, one listener cannot serve two requests at
                        // the same time.
                        action = 33;
                        activity.userInfoApi.requestUserInfo(activity.username, activity.loginToken, this);
                        break;
                    case 259:
                        //修改昵称、性别和出生日期
                        String nickName = activity.nickNameText.getText().toString().trim();
                        String birthday = activity.birthdayText.getText().toString().trim();
                        // A negative code means no gender was chosen, so nothing is stored for it.
                        int gender = activity.getGenderCode();
                        if (!TextUtils.isEmpty(nickName)) {
                            AccountPreferences.setShowNickNameToast(activity, true);
                        }
                        if (!TextUtils.isEmpty(birthday)) {
                            AccountPreferences.putBirthday(activity.getApplicationContext(), birthday);
                        }
                        if (gender >= 0) {
                            AccountPreferences.putGender(activity.getApplicationContext(), gender);
                        }
                        activity.finishEditing();
                        break;
                    case 33:
                        //保存用户头像和昵称信息
                        AccountUtils.saveNickAndAvatarStatus(activity.getApplicationContext(),
                                AccountUtils.parseUserInfo(activity, response));
                        AccountPreferences.setShowAvatarToast(activity, true);
                        activity.loadAvatar();
                        ToastUtil.showShortMsg(activity, R.string.modify_avatar_successful);
                        break;
                }
                // Set for every success, so the finally toast follows any branch toast; an action
                // outside the three cases also reports success.
                toastHint = "设置成功";
            } else {
                toastHint = URLDecoder.decode(jsonObject.optString("message", ""), "UTF-8");
            }

        } catch (Exception e) {
            // Bad JSON or a failing call in a branch ends with the generic failure text.
            LogUtils.error("" + e);
            toastHint = "设置失败";
        } finally {
            ToastUtil.showShortMsg(activity, toastHint);
        }
    }
}
