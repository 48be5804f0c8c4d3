/*
 * Turns a passport login response into a saved, logged-in account through three chained requests.
 * onComplete parses the token response and calls loadUserInfo, which requests the profile through
 * UserInfoListener. That listener calls loadVipInfo, whose VipInfoListener saves the account and
 * reports onLoginSuccess. Each failure along the way reaches the subclass's onLoginError with a
 * message. setLoginType must be called before the response arrives, and the two follow-up
 * listeners read sourceId and context from this object.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.auth.UserInfo;

import java.net.URLDecoder;

import org.json.JSONObject;

public abstract class BaseLoginListener implements IUiListener {

    /**
     * Read only in onComplete. At its default of 0, a successful response stops without loading
     * the profile and without any callback.
     */
    private int loginType;
    Context context;

    String sourceId;

    public BaseLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        onLoginError("用户取消登录");
    }

    @Override
    public void onComplete(String value) {
        try {
            LogUtils.error("get token --> response received");
            JSONObject result = new JSONObject(value);
            // A missing errorCode defaults to -1, so it counts as an error and the decoded message
            // goes to onLoginError.
            int errorCode = result.optInt("errorCode", -1);

            if (errorCode != 0) {
                String errorMsg = URLDecoder.decode(result.optString("message"), "UTF-8");
                onLoginError(errorMsg);
            } else {
                String username = URLDecoder.decode(result.optString("username"), "UTF-8");
                // Unlike username and ppuid, the token is not URL-decoded; it is passed on as the
                // password argument and later becomes AuthResult.token.
                String password = result.optString("token");
                String ppuid = URLDecoder.decode(result.optString("ppuid"), "UTF-8");
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    onLoginError("登录失败");
                    return;
                }
                boolean thirdPartLogin;
                // 4097, 4098 and 4099 set the third-party flag and 4096 clears it; any other value
                // returns with no callback at all.
                switch (loginType) {
                    case 4097:
                    case 4098:
                    case 4099:
                        thirdPartLogin = true;
                        break;
                    case 4096:
                        thirdPartLogin = false;
                        break;
                    default:
                        return;
                }
                onProgress(33, "获取基本信息");
                loadUserInfo(username, password,ppuid, thirdPartLogin);
            }
        } catch (Exception e) {
            // Malformed JSON and decoding failures both end here as a generic data error.
            onLoginError("数据错误");
        }
    }

    @Override
    public void onError(UiError uiError) {
        onLoginError(uiError.message);
    }

    public abstract void onLoginSuccess(AuthResult info);

    public abstract void onLoginError(String error);

    /**
     * Empty by default; subclasses may override it to show the 33 and 66 progress steps.
     */
    @Override
    public void onProgress(int i, String msg) {
    }

    public void loadUserInfo(String username, String password,String ppuid, boolean thirdPartLogin) {
        UserInfo userInfo = new UserInfo(context);
        userInfo.requestUserInfo(username, password, new UserInfoListener(this, context, password,ppuid, thirdPartLogin));
    }

    final void loadVipInfo(AuthResult userInfo, boolean thirdPartLogin) {
        if (userInfo != null) {
            UserInfo userInfoUtil = new UserInfo(context);
            userInfoUtil.requestUserVipInfo(userInfo.username, userInfo.token, new VipInfoListener(this, context, userInfo, thirdPartLogin));
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
