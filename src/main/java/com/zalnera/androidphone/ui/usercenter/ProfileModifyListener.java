/*
 * Receives the results of profile edit requests for PersonalDetailActivity and applies them to
 * stored account preferences and the screen. The caller sets modifyType, plus the birthday,
 * location or gender value, before each request, since onComplete and onError pick their branch
 * from that field. Nickname and avatar edits take two round trips: their first success switches
 * modifyType and asks for the user info again with this same listener, and the second onComplete
 * saves that info and refreshes the view.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 个人信息接口
 * 
 */
class ProfileModifyListener implements IUiListener {

    /** 当前修改的类型 */
    private int modifyType;
    /** 生日 */
    private String birthday;
    /** 地址 */
    private String province,city;
    /** 性别 */
    private int gender;
    /** user name */
    private String username;
    /**
     * Username and login token are read once at construction and reused for the follow-up user
     * info requests.
     */
    private String loginToken;

	private Context context;

	final PersonalDetailActivity activity;

    public ProfileModifyListener(PersonalDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
        this.username = AccountPreferences.getUsername(context);
        this.loginToken = AccountPreferences.getLoginToken(context);
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocation(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(final String response) {
        // Starts as a failure with a generic message, so a response that cannot be parsed ends in
        // the failure branch.
        int errorCode = -1;
        String message = "修改失败";
        try {
            JSONObject jo = new JSONObject(response);
            // optInt yields 0 when the key is missing, so a JSON reply without errorCode counts as
            // success.
            errorCode = jo.optInt("errorCode");
            message = URLDecoder.decode(jo.optString("message"));
        } catch (Exception e) {
        }

        if (errorCode == 0) {
            switch (modifyType) {
                case 39317:// 修改昵称成功后会返回一个errorCode=0，所以需要在此请求用户信息接口
                    // Switching the type before the new request makes its reply reach the user
                    // info branch below rather than repeat this one.
                    modifyType = 39318;
                    activity.userInfo.requestUserInfo(username, loginToken, this);
                    break;
                case 39321:// 修改头像成功后会返回一个errorCode=0，所以需要在此请求用户信息接口
                    modifyType = 39320;
                    activity.userInfo.requestUserInfo(username, loginToken, this);
                    break;
                // Saves the nickname and avatar state from the fresh user info, sets the stored
                // nickname to an empty string and closes the nickname input.
                case 39318:
                    // 处理接口返回的用户信息
                    AccountUtils.saveNickAndAvatarStatus(activity.getApplicationContext(),
                            AccountUtils.parseUserInfo(context, response));
                    AccountPreferences.setShowNickNameToast(context, true);
                    AccountPreferences.setNickName(context, "");
                    activity.loadNickname();
                    activity.hideNicknameInput();
                    break;
                // Same save as above, then reloads the avatar, shows a success toast and hides the
                // loading view.
                case 39320:
                    // 处理接口返回的用户信息
                    AccountUtils.saveNickAndAvatarStatus(activity.getApplicationContext(),
                            AccountUtils.parseUserInfo(context, response));
                    AccountPreferences.setShowAvatarToast(context, true);

                    activity.loadAvatar();
                    ToastUtil.showShortMsg(context, R.string.modify_avatar_successful);
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                case 39305:
                    AccountPreferences.putBirthday(context, birthday);
                    activity.birthdayText.setText(AccountPreferences.getBirthday(context));
                    ToastUtil.showShortMsg(context, R.string.modify_successful);
                    break;
                case 39313:
                    AccountPreferences.putProvince(activity, province);
                    AccountPreferences.putCity(activity, city);
                    // Province and city are joined with no separator for display.
                    activity.locationText.setText(province + city);
                    ToastUtil.showShortMsg(context, R.string.modify_successful);
                    break;
                case 39315:
                    AccountPreferences.putGender(activity.getApplicationContext(), gender);
                    activity.loadGender();
                    ToastUtil.showShortMsg(context, R.string.modify_successful);
                    break;
            }
        } else {
            ToastUtil.showShortMsg(context, message);
            // Only the avatar steps hide the loading view on failure; other types leave it as is.
            if (modifyType == 39321 || modifyType == 39320) {
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a per-type failure toast; the two user info types 39318 and 39320 match no case, so a
     * failed follow-up request shows no toast, and only 39321 hides the loading view.
     */
    @Override
    public void onError(UiError error) {
        String message = URLDecoder.decode(error.message);
        switch (modifyType) {
            case 39317:
                ToastUtil.showShortMsg(context, "修改昵称失败，" + message);
                break;
            case 39321:
                ToastUtil.showShortMsg(context, "修改头像失败，" + message);
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 39305:
                ToastUtil.showShortMsg(context, "修改生日失败，" + message);
                break;
            case 39313:
                ToastUtil.showShortMsg(context, "修改所在地失败，" + message);
                break;
            case 39315:
                ToastUtil.showShortMsg(context, "修改性别失败，" + message);
                break;
        }
    }

    @Override
    public void onProgress(int max, String message) {
    }

}
