/*
 * Base for native components. Subclasses supply a URL pattern and a URL handler, and
 * getComponentInfo bundles that pattern with the methods found by scanning annotations, which
 * JsBridge then registers.
 */
package com.zalnera.sdk.passport.web.component;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.web.ComponentInfo;
import com.zalnera.sdk.passport.web.JsApiMethod;
import com.zalnera.sdk.passport.web.JsCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseComponent {

    public ComponentInfo getComponentInfo() {
        ComponentInfo info = new ComponentInfo();
        info.setUrlPattern(getUrlPattern());
        info.setMethods(getJsMethods());
        return info;
    }

    public abstract String getUrlPattern();

    public abstract boolean handleUrl(Context context, String url, JsCallback callback);

    // collects annotated public methods with the signature (String, Context, JsCallback)
    protected Map<String, Method> getJsMethods() {
        Map<String, Method> functions = new HashMap<String, Method>();
        try {
            // getMethods returns public methods including inherited ones, so annotated public
            // methods of a superclass are collected too.
            Method[] cls = this.getClass().getMethods();
            for (Method m : cls) {
                JsApiMethod anno = m.getAnnotation(JsApiMethod.class);
                if (anno != null) {
                    String name = anno.name();
                    Class<?>[] args = m.getParameterTypes();
                    // The parameter types must be exactly String, Context and JsCallback, matching
                    // the arguments NativeFunction passes. A method with an empty name or any
                    // other signature is silently dropped, for example one taking an Activity
                    // instead of a Context.
                    if (!TextUtils.isEmpty(name) && args.length == 3 && String.class.equals(args[0])
                            && Context.class.equals(args[1]) && JsCallback.class.equals(args[2])) {
                        functions.put(name, m);
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorLog("weblog: get inject method fails, msg: " + e.getMessage());
        }
        return functions;
    }
}
