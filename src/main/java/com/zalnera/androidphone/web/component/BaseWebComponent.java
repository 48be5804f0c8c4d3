/*
 * Base of native web features. getComponentInfo scans the subclass's public methods by reflection
 * and collects the annotated ones into a name-to-Method map, which forms a ComponentInfo together
 * with the URL pattern. Link handling has two layers: the NativeContext form converts its
 * arguments and calls the WebRequest form, whose default returns false (link not handled), so a
 * subclass can override either one. toWebCallback adapts the older callback type to the newer one
 * and is also used by ComponentMethod.
 */
package com.zalnera.androidphone.web.component;

import com.zalnera.androidphone.web.ComponentInfo;
import com.zalnera.androidphone.web.JsApi;
import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;
import com.zalnera.androidphone.web.WebCallback;
import com.zalnera.androidphone.web.WebRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A native feature offered to web pages: links matching getUrlPattern() go to handleUrl, and
 * public methods annotated with @JsApiMethod or @JsApi can be called from page scripts.
 * Subclasses need a public no-argument constructor.
 */
public abstract class BaseWebComponent {

    /**
     * Regular expression of the links this component takes; empty for none.
     */
    public abstract String getUrlPattern();

    /**
     * Handles a link matching the URL pattern. By default it is passed on to the WebRequest form.
     */
    public boolean handleUrl(NativeContext context, String url, ResultCallback callback) {
        // A subclass that overrides this form skips the WebRequest form entirely.
        return handleUrl(WebRequest.from(context), url, toWebCallback(callback));
    }

    public boolean handleUrl(WebRequest request, String url, WebCallback callback) {
        return false;
    }

    /**
     * The URL pattern and the annotated methods, keyed by their script names. Methods must take
     * three parameters: String, a context (NativeContext or WebRequest), a callback.
     */
    public ComponentInfo getComponentInfo() {
        Map<String, Method> methods = new HashMap<String, Method>();
        // getMethods returns only public methods, inherited ones included, so an annotated method
        // that is not public is never found.
        for (Method method : getClass().getMethods()) {
            String name = null;
            JsApiMethod apiMethod = method.getAnnotation(JsApiMethod.class);
            if (apiMethod != null) {
                name = apiMethod.name();
            } else {
                JsApi api = method.getAnnotation(JsApi.class);
                if (api != null) {
                    name = api.name();
                }
            }
            // Only the parameter count and the first type are checked; ComponentMethod sorts out
            // the other two types at call time. For example, a method taking (String,
            // NativeContext) is left out without any warning.
            if (name != null && method.getParameterTypes().length == 3
                    && method.getParameterTypes()[0] == String.class) {
                // When two methods share a name, the later one in getMethods order replaces the
                // earlier, and that order is not fixed.
                methods.put(name, method);
            }
        }
        return new ComponentInfo(getUrlPattern(), methods);
    }

    /**
     * A WebCallback reporting to the given ResultCallback; null gives a callback that drops
     * results.
     */
    public static WebCallback toWebCallback(final ResultCallback callback) {
        // The null check runs on every call, so a null callback gives a WebCallback that drops
        // results instead of failing.
        return new WebCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        };
    }
}
