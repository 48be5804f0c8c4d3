/*
 * Exposes a JavaScript-callable pay method. It parses a JSON request, checks its payType and
 * nested data fields, and hands the decoded order data to the payment launcher that payType
 * selects. Parse and launch failures go back through the ResultCallback, and handleUrl accepts
 * every URL. callBack moves a later payment result onto the activity's UI thread and uses a type
 * code to pick error, cancel or success.
 */
package com.zalnera.androidphone.web.component;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.pay.AliPayInfo;
import com.zalnera.android.data.pay.AliPayInfoParser;
import com.zalnera.android.data.pay.BaiduPayInfo;
import com.zalnera.android.data.pay.BaiduPayInfoParser;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PayLauncher;
import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

public class PayComponent extends BaseWebComponent {

    @Override
    public boolean handleUrl(final NativeContext context, String url, ResultCallback callback) {
        return true;
    }

    @Override
    public String getUrlPattern() {
        return URL_PATTERN;
    }

    /**
     * 原生支付接口
     */
    @JsApiMethod(name = "pay")
    public void pay(String object, final NativeContext context, final ResultCallback callback) {
        // Bad input returns here without calling the callback, so the page gets no reply. The
        // payment branches below cast context.context to Activity, which is why that type is
        // required.
        if (TextUtils.isEmpty(object) || context == null || !(context.context instanceof Activity)) {
            return;
        }

        try {
            JSONObject paramJson = new JSONObject(object);
            // A missing or non-numeric payType falls back to -1, so a missing field and a zero or
            // negative value all end in error code 3.
            int payType = paramJson.optInt("payType", -1);
            if (payType <= 0) {
                callback.onError(3, "You must set pay type");
                return;
            }

            String data = paramJson.optString("data");
            if (TextUtils.isEmpty(data)) {
                callback.onError(3, "You must set pay data");
                return;
            }

            // data is itself JSON text nested inside the request, for example
            // {"payType":2,"data":"{\"orderID\":\"...\"}"}. A malformed inner string throws and is
            // reported as error 100 by the catch below.
            JSONObject jData = new JSONObject(data);

            switch (payType) {
            case 1:
                new Thread() {
                    @Override
                    public void run() {
                    }
                }.start();
                break;
            // 银联
            case 2:
                // Only the orderID field of the inner JSON is passed on; the remaining arguments
                // are fixed.
                UPPayAssistEx.startPayByJAR((Activity) context.context, PayActivity.class, null, null, jData.optString("orderID"), "");
                break;
            case 3:
                AliPayInfo aliPayResult = new AliPayInfo();
                // The parser fills the new info object in place from the inner JSON. The object
                // then reaches PayLauncher inside a Bundle.
                AliPayInfoParser.parse(aliPayResult, jData);
                Bundle bundle = new Bundle();
                bundle.putSerializable("", aliPayResult);
                new PayLauncher((Activity) context.context).startPay(bundle);
                break;
            case 4:
                BaiduPayInfo baiduPayResult = new BaiduPayInfo();
                BaiduPayInfoParser.parse(baiduPayResult, jData);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("", baiduPayResult);
                new PayLauncher((Activity) context.context).startPay(bundle1);
                break;
            default:
                callback.onError(100, "不支持的支付方式 : " + payType);
                break;
            }
        } catch (Exception ex) {
            LogUtils.error(ex.getMessage(), ex);
            callback.onError(100, ex.getMessage());
        }
    }

    /**
     * Type codes for callBack; each selects which ResultCallback method fires.
     */
    private static final int CALL_BACK_ERROR = 0;
    private static final int CALL_BACK_CANCEL = 1;
    private static final int CALL_BACK_SUCCESS = 2;

    /**
     * Delivery is skipped when the activity is null or finishing. Otherwise the result is posted
     * to the UI thread, so callers on any thread can report it. Type values other than the three
     * constants are ignored.
     */
    final void callBack(final int type, Activity activity, final int errCode, final String data, final ResultCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                case CALL_BACK_ERROR:
                    callback.onError(errCode, data);
                    break;
                case CALL_BACK_CANCEL:
                    callback.onCancel();
                    break;
                case CALL_BACK_SUCCESS:
                    callback.onSuccess(data);
                    break;
                default:
                    break;
                }
            }
        });
    }

    private static final String URL_PATTERN = "";
}
