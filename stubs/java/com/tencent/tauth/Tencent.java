// Stand-in for the Tencent QQ open SDK: QQ is not installed here, so sign-in reports an error and nothing is shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void loginServerSide(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
    }

    public void loginServerSide(Fragment fragment, String scope, IUiListener listener) {
        notInstalled(listener);
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "未安装QQ", "QQ is not installed (app " + appId + ")"));
        }
    }

    /** No QQ activity was started, so there is never a result to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /**
     * This does nothing here, whereas the QQ SDK's logout clears the stored access token and
     * openid.
     */
    public void logout(Context context) {
    }
}
