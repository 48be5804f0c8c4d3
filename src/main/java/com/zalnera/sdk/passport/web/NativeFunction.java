/*
 * Pairs a component instance with one of its exposed methods and calls that method reflectively.
 */
package com.zalnera.sdk.passport.web;

import android.content.Context;

import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.web.component.BaseComponent;

import java.lang.reflect.Method;

class NativeFunction {
    public BaseComponent component;
    public Method method;

    public boolean invoke(String param, Context context, JsCallback callback) {
        boolean result = false;
        if (component != null && method != null) {
            try {
                method.invoke(component, param, context, callback);
                result = true;
            } catch (Exception e) {
                Logger.errorLog("jsdev: excute native function fails, msg: " + e.getMessage());
            }
        }
        // A missing component or method, or any exception from the call, reaches the callback as
        // code 100, so the page still gets a reply; a method that succeeds must call the callback
        // itself.
        if (!result) {
            callback.onError(100, "调用本地方法报错");
        }
        return result;
    }
}
