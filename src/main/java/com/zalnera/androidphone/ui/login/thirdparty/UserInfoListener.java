/*
 * Second step of the login chain. It receives the profile JSON for the token that
 * BaseLoginListener obtained and builds an AuthResult from it. It adds the token, source id and
 * ppuid to that result and hands it to the parent's loadVipInfo. Any error is reported through the
 * parent's onLoginError.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.content.Context;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

class UserInfoListener extends BaseRequestCallback {

    final BaseLoginListener parent;
    final String password,ppuid;
    final boolean thirdPartLogin;

    UserInfoListener(BaseLoginListener parent, Context context, String password,String ppuid, boolean thirdPartLogin) {
        super(context);
        this.parent = parent;
        this.password = password;
        this.ppuid = ppuid;
        this.thirdPartLogin = thirdPartLogin;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        LogUtils.error("jdoe get user info success :" + jsonObject);
        try {
            // As in the first step, a missing errorCode counts as -1 and is reported as a failure.
            int errorCode = jsonObject.optInt("errorCode", -1);

            if (errorCode != 0) {
                String errorMsg = URLDecoder.decode(jsonObject.optString("message"), "UTF-8");
                parent.onLoginError(errorMsg);
            } else {
                AuthResult userInfo = AccountUtils.parseUserInfo(parent.context, jsonObject.toString());
                if (userInfo == null) {
                    parent.onLoginError("用户信息错误");
                } else {
                    // parseUserInfo works from the profile JSON alone, so the token from the first
                    // step is copied in here; loadVipInfo then sends it with the VIP request.
                    userInfo.token = password;
                    userInfo.sourceId = parent.sourceId;
                    userInfo.ppuid = ppuid;
                    parent.onProgress(66, "获取VIP信息");
                    parent.loadVipInfo(userInfo, thirdPartLogin);
                }
            }
        } catch (Exception e) {
            parent.onLoginError("数据错误");
        }
    }

    @Override
    public void onError(UiError uiError) {
        parent.onLoginError(uiError.message);
    }
}
