/*
 * Adapts passport UI callbacks to a single JSON result path. An empty response, a cancel or a
 * parse failure becomes a UiError sent to onError, which shows the error's decoded message as a
 * toast when a Context is held. Subclasses implement onJsonResult and may override onError.
 */
package com.zalnera.androidphone.ui.auth.callback;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

public abstract class BaseRequestCallback implements IUiListener {
    private Context context;

    public BaseRequestCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        onError(new UiError(-1, "用户取消操作", ""));
    }

    @Override
    public void onComplete(String response) {
        // Empty or null responses never reach onJsonResult.
        if (TextUtils.isEmpty(response)) {
            onError(new UiError(-1, "请求失败，请重试", ""));
        } else {
            // Exceptions thrown inside a subclass's onJsonResult are also caught here and reported
            // as a parse error.
            try {
                onJsonResult(new JSONObject(response));
            } catch (Exception e) {
                LogUtils.error("BaseUiListener json parse error" + e, e);
                onError(new UiError(-1, "数据解析错误", e.getMessage()));
            }
        }
    }

    @Override
    public void onError(UiError e) {
        if(context != null) {
            // The message is URL-decoded as UTF-8 before display; a decoding or toast failure is
            // only logged.
            try {
                ToastUtil.showToast(context, URLDecoder.decode(e.message, "UTF-8"), 0);
            } catch (Exception ex) {
                LogUtils.error("BaseUiListener show toast error" + ex, ex);
            }
        }
    }

    @Override
    public void onProgress(int progress, String msg) {

    }

    public abstract void onJsonResult(JSONObject jsonObject);
}
