/*
 * Turns the page calls establishBtn and removeBtn into btnControl calls on the hosting screen,
 * which is the NativeContext's context, with which set to 0 or 1. The parameter JSON is parsed
 * here for its type and data. The screen answers through a StatusListener that maps onto the
 * page's ResultCallback. The empty URL pattern means no links are taken.
 */
package com.zalnera.androidphone.web.component;

import android.text.TextUtils;

import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;

import org.json.JSONObject;

/**
 * Lets a page add or remove buttons in the title bar of the screen showing it (type 1: the share
 * button, type 100: a custom button). The screen must implement IButtonCustom. Script parameter:
 * {"type":1,"data":{...}}, where data is what the screen needs for that button type.
 */
public class CustomSizeBtnComponent extends BaseWebComponent {

    /**
     * Outcome of a button request; onClick reports a later tap on the button.
     */
    public interface StatusListener {
        void onSuccess();

        void onFailed();

        void onClick();
    }

    /**
     * Implemented by screens that host page-controlled buttons. which: 0 add, 1 remove.
     */
    public interface IButtonCustom {
        void btnControl(int which, int type, String jsonParam, StatusListener listener);
    }

    @Override
    public String getUrlPattern() {
        return "";
    }

    @JsApiMethod(name = "establishBtn")
    public void establishBtn(String object, NativeContext context, ResultCallback callback) {
        control(0, object, context, callback);
    }

    @JsApiMethod(name = "removeBtn")
    public void removeBtn(String object, NativeContext context, ResultCallback callback) {
        control(1, object, context, callback);
    }

    private void control(int which, String object, NativeContext context, final ResultCallback callback) {
        // A null context and a screen without IButtonCustom both end the call with error 4 before
        // any parsing.
        if (context == null || !(context.context instanceof IButtonCustom)) {
            callback.onError(4, "page has no button area");
            return;
        }
        if (TextUtils.isEmpty(object)) {
            // Error 5 for a null or empty parameter string.
            callback.onError(5, "请求参数不合法");
            return;
        }
        try {
            JSONObject json = new JSONObject(object);
            // A missing type becomes -1 and is passed to the screen as it is.
            int type = json.optInt("type", -1);
            Object data = json.opt("data");
            // Without "data" the whole parameter string is passed on: {"type":1,"data":{"a":2}}
            // passes {"a":2}, while {"type":1} passes {"type":1}.
            String jsonParam = data == null ? object : data.toString();
            ((IButtonCustom) context.context).btnControl(which, type, jsonParam, new StatusListener() {
                @Override
                public void onSuccess() {
                    // Success is answered with "{}" and a tap with {"event":"click"}, so the page
                    // tells them apart by the text, and one call can get onSuccess more than once.
                    callback.onSuccess("{}");
                }

                @Override
                public void onFailed() {
                    callback.onError(100, "button request failed");
                }

                @Override
                public void onClick() {
                    callback.onSuccess("{\"event\":\"click\"}");
                }
            });
        } catch (Exception e) {
            // Malformed JSON and exceptions thrown inside btnControl become error 100 with the
            // exception's message.
            callback.onError(100, e.getMessage());
        }
    }
}
