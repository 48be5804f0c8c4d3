/*
 * Final step of the login chain. It merges the VIP JSON into the AuthResult that UserInfoListener
 * built, stores the third-party flag and clears the IMEI-login flag. It then saves the account and
 * calls the parent's onLoginSuccess.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;

import org.json.JSONObject;

class VipInfoListener extends BaseRequestCallback {

    final BaseLoginListener parent;
    final AuthResult userInfo;
    final boolean thirdPartLogin;

    VipInfoListener(BaseLoginListener parent, Context context, AuthResult userInfo, boolean thirdPartLogin) {
        super(context);
        this.parent = parent;
        this.userInfo = userInfo;
        this.thirdPartLogin = thirdPartLogin;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        LogUtils.error("jdoe get user VIP info success :" + jsonObject);
        try {
            // No errorCode is checked at this step. Because onLoginSuccess is the last statement
            // in the try, an exception from parsing or saving reports a data error instead of
            // success.
            AccountUtils.parseVipInfo(userInfo, jsonObject);
            AccountPreferences.setThirdPartLogin(parent.context, thirdPartLogin);
            AccountPreferences.setImeiLogin(parent.context, false);
            AccountUtils.saveUserInfo(parent.context, userInfo);
            parent.onLoginSuccess(userInfo);
        } catch (Exception e) {
            parent.onLoginError("数据错误");
        }
    }

}
