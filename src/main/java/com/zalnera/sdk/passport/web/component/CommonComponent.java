/*
 * Exposes copying to the clipboard, reading it, and closing the host Activity. It handles no URLs,
 * since its null pattern keeps it out of the JsBridge URL table.
 */
package com.zalnera.sdk.passport.web.component;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.zalnera.sdk.passport.web.JsApiMethod;
import com.zalnera.sdk.passport.web.JsCallback;

import org.json.JSONObject;

/**
 * 通用组件
 */
public class CommonComponent extends BaseComponent {

    @Override
    public String getUrlPattern() {
        return null;
    }

    @JsApiMethod(name = "copy")
    public void copyToClipboard(String param, Context context, JsCallback callback) {
        try {

            // The parameter must be a JSON object; for example {"data": " hi "} copies hi, a
            // missing or empty data field is error 5, and malformed JSON is error 100.
            JSONObject json = new JSONObject(param);
            String content = json.optString("data");
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content.trim());
                callback.onSuccess("{\"result\":1}");
            } else {
                callback.onError(5, "需要拷贝的数据为空：" + content);
            }

        } catch (Exception e) {
            callback.onError(100, "复制内容失败" + e);
        }
    }

    @SuppressWarnings("deprecation")
    @JsApiMethod(name = "getClipboard")
    public void getClipboardContent(String param, Context context, JsCallback callback) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Returns the trimmed text as {"data": ...}; any exception here, including from the
            // cast or from missing text, becomes error 100.
            String result = new JSONObject().put("data", cmb.getText().toString().trim()).toString();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(100, "获取剪切板内容失败:" + e);
        }
    }

    @JsApiMethod(name = "finish")
    public void finish(String param, Context context, JsCallback callback) {
        // Only an Activity context is finished; the callback is not called on either path.
        if (null != context && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean handleUrl(Context context, String url, JsCallback callback) {
        return false;
    }
}
