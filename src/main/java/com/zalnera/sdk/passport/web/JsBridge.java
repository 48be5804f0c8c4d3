/*
 * Keeps one process-wide registry, built by reflection on first use, of native components and the
 * functions they expose. Pages reach the functions through the ppexternal object that
 * injectInterface adds to a WebView. They can also go through URLs given to dispatchUrl, which
 * routes each URL to a component whose pattern matches or, for the loaded signal, sends the
 * function names to ppsdk._init.
 */
package com.zalnera.sdk.passport.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.web.component.BaseComponent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 实现h5与原生的互相调用：使用addJavascriptInterface为h5提供接口，
 * 原生通过WebView的loadUrl调用h5，调用结果通过ppsdk._emit回传给h5
 */
public class JsBridge {

    /**
     * Components are loaded by class name, so each needs a public no-argument constructor and
     * BaseComponent as its direct superclass; a class missing at run time is logged and skipped.
     */
    private static final String[] COMPONENT_CLASS_NAMES = {"com.zalnera.sdk.passport.web.component.CommonComponent",
            "com.zalnera.sdk.passport.web.component.LocalInfoComponent"};

    private static JsBridge instance = null;
    private Map<String, BaseComponent> components = new HashMap<String, BaseComponent>();
    /**
     * Keyed by exposed name and package-visible so tasks can look functions up; a later duplicate
     * name replaces the earlier entry.
     */
    Map<String, NativeFunction> functions = new HashMap<String, NativeFunction>();

    private JsBridge() {
        for (String className : COMPONENT_CLASS_NAMES) {
            try {
                Class<BaseComponent> cls = BaseComponent.class;
                Class<?> subCls = Class.forName(className);
                // Only direct subclasses qualify; a class extending another component is skipped
                // without a log entry.
                if (cls.equals(subCls.getSuperclass())) {
                    BaseComponent component = (BaseComponent) subCls.newInstance();
                    ComponentInfo info = component.getComponentInfo();
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getUrlPattern()))
                            components.put(info.getUrlPattern(), component);
                        Map<String, Method> methods = info.getMethods();
                        for (Map.Entry<String, Method> e : methods.entrySet()) {
                            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                                NativeFunction func = new NativeFunction();
                                func.component = component;
                                func.method = e.getValue();
                                functions.put(e.getKey(), func);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.errorLog("jsdev: init commponent " + className + " fails, msg: " + e.getMessage());
            }
        }
    }

    public static JsBridge getInstance() {
        // The second check inside the lock stops two threads that both saw null from each
        // constructing an instance.
        if (instance == null)
            synchronized (JsBridge.class) {
                if (instance == null) {
                    instance = new JsBridge();
                }
            }
        return instance;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void injectInterface(Activity activity, WebView webView, Context context) {
        if (webView != null) {
            webView.addJavascriptInterface(new JsInterfaceBridge(this, activity, context, webView), "ppexternal");
        }
    }

    public boolean dispatchUrl(WebView webView, Context context, String url, JsCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"jssdk_onJsSdkLoaded".equals(host)) {
            for (Map.Entry<String, BaseComponent> e : components.entrySet()) {
                // String.matches needs the whole URL to match the pattern, and HashMap order is
                // unspecified, so when several patterns match, which component wins is not
                // defined.
                if (url != null && url.matches(e.getKey())) {
                    Logger.info("jsdev: url be handle by native: " + url);
                    // The context is cast to Activity; a finishing Activity still returns true,
                    // claiming the URL without handing it to the component.
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return true;
                    }
                    e.getValue().handleUrl(context, url, callback);
                    return true;
                }
            }
            return false;
        }
        Logger.info("jsdev: js sdk loaded, call by url mode");
        // The page learns the callable names from this array, for example ["copy","finish"].
        JSONArray methods = new JSONArray(functions.keySet());
        webView.loadUrl("javascript:ppsdk._init(" + 1 + ", '" + "aph" + "', '" + methods.toString() + "');");
        return true;
    }
}
