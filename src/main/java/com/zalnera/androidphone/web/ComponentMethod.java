/*
 * Pairs a reflected Method with the component that owns it and calls it. The context and callback
 * are adapted to whichever of the two annotated signatures the method declares.
 */
package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.web.component.BaseWebComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A script-callable method bound to its component instance.
 */
class ComponentMethod {

    /**
     * Both fields must be set before invoke is called.
     */
    BaseWebComponent component;
    Method method;

    /**
     * Calls the method with the page's parameters. @JsApi methods get a WebRequest and a
     * WebCallback built from the context and callback. A failing method reports error 100.
     */
    void invoke(String paramJson, NativeContext context, final ResultCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        try {
            // The declared types of parameters 1 and 2 decide the form. A NativeContext method
            // gets the context as it is, and a WebRequest method gets a copy from WebRequest.from.
            // A ResultCallback is passed through or wrapped by toWebCallback. A null context never
            // passes isInstance, so it becomes an empty WebRequest.
            Object request = types[1].isInstance(context) ? context : WebRequest.from(context);
            Object cb = types[2].isInstance(callback) ? callback : BaseWebComponent.toWebCallback(callback);
            method.invoke(component, paramJson, request, cb);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the component arrive wrapped, so the cause is logged and its
            // message reported as error 100; a null message is sent as the text "null".
            Throwable cause = e.getCause() == null ? e : e.getCause();
            LogUtils.error("weblog: native func " + method.getName() + " failed: " + cause, cause);
            callback.onError(100, String.valueOf(cause.getMessage()));
        } catch (Exception e) {
            LogUtils.error("weblog: cannot call native func " + method.getName() + ": " + e);
            callback.onError(100, String.valueOf(e.getMessage()));
        }
    }
}
