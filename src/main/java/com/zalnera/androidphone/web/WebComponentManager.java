/*
 * Process-wide registry that links pages in a WebView to native component objects. On first use it
 * loads a fixed list of component classes by name, and records each one's URL pattern and named
 * methods. It then exposes them to pages in two ways: addJsInterfaces registers bridge objects,
 * and dispatchUrl either routes matching navigation URLs to a component or answers the SDK-loaded
 * signal by injecting the list of method names. Both maps are filled only in the private
 * constructor and are only read after that.
 */
package com.zalnera.androidphone.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.WebUtils;
import com.zalnera.androidphone.web.component.BaseWebComponent;
import com.zalnera.androidphone.web.component.JsExternal;
import com.zalnera.androidphone.web.component.PlayVideoObj;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class WebComponentManager {
    private static WebComponentManager instance = null;

    /**
     * Keys are regular expressions matched against the whole URL in dispatchUrl.
     */
    private Map<String,BaseWebComponent> urlComponents = new HashMap<String, BaseWebComponent>();
    /**
     * Keys are method names from each component's info; a later component that uses the same name
     * replaces the earlier entry.
     */
    Map<String, ComponentMethod> methodsByName = new HashMap<String, ComponentMethod>();

    private String[] componentClassNames = {
            "com.zalnera.androidphone.web.component.MultiMediaComponent",
            "com.zalnera.androidphone.web.component.CommunicationComponent",
            "com.zalnera.androidphone.web.component.LocalInfoComponent",
            "com.zalnera.androidphone.web.component.PassportComponent",
            "com.zalnera.androidphone.web.component.ShareComponent",
            "com.zalnera.androidphone.web.component.CommonUtilComponent",
            "com.zalnera.androidphone.web.component.OpenMsgBoard",
            "com.zalnera.androidphone.web.component.UploadPicComponent",
            "com.zalnera.androidphone.web.component.CustomSizeBtnComponent",
            "com.zalnera.androidphone.web.component.PayComponent",
            "com.zalnera.androidphone.web.component.DownloadComponent",
	        "com.zalnera.androidphone.web.component.alarm.AlarmComponent",
            "com.zalnera.androidphone.web.component.BookComponent"
    };

    /**
     * Created lazily, with creation guarded by a lock on the class so that concurrent first calls
     * construct only one instance.
     */
    public static WebComponentManager getInstance() {
        if (null == instance) {
            synchronized (WebComponentManager.class) {
                if (null == instance) {
                    instance = new WebComponentManager();
                }
            }
        }
        return instance;
    }

    private WebComponentManager() {
        for (int i = 0; i < componentClassNames.length; i++) {
            String componentClassName = componentClassNames[i];
            try {
                Class<BaseWebComponent> superclass = BaseWebComponent.class;
                @SuppressWarnings("unchecked")
                Class<BaseWebComponent> componentClass = (Class<BaseWebComponent>) Class
                        .forName(componentClassName);
                // Only classes whose direct superclass is BaseWebComponent are kept, so a deeper
                // subclass is skipped without any log entry.
                if (!superclass.equals(componentClass.getSuperclass())) {
                    continue;
                }
                // Requires an accessible no-argument constructor; any failure while loading or
                // instantiating skips this component and logs its class name.
                BaseWebComponent webComponent = componentClass.newInstance();
                ComponentInfo componentInfo = webComponent.getComponentInfo();
                if (null == componentInfo) {
                    continue;
                }
                if(!TextUtils.isEmpty(componentInfo.getUrlPattern())){
                	urlComponents.put(componentInfo.getUrlPattern(), webComponent);
                }
                Map<String, Method> componentMethods = componentInfo.getMethods();
                for (Map.Entry<String, Method> e : componentMethods.entrySet()) {
                    // Entries with an empty name or a null Method are skipped individually,
                    // without dropping the rest of the component.
                    if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                        continue;
                    }
                    ComponentMethod componentMethod = new ComponentMethod();
                    componentMethod.component = webComponent;
                    componentMethod.method = e.getValue();
                    methodsByName.put(e.getKey(), componentMethod);
                }
            } catch (Exception ex) {
                LogUtils.error("weblog: init commponent " + componentClassName + " fails, msg: " + ex.getMessage());
            }
        }
    }

    /**
     * The script is expected to be a javascript: URL, which WebUtils.loadUrl loads into the page.
     */
    final void evaluateScript(final WebView webView, final String script) {
        WebUtils.loadUrl(webView, script);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterfaces(final Activity activity, final WebView webView, final NativeContext context) {
        if (webView != null) {
            // Three objects are exposed to page scripts under the names ppexternal, player_obj and
            // external; a null WebView registers nothing.
            webView.addJavascriptInterface(new ComponentBridge(this, activity, context, webView), "ppexternal");
            webView.addJavascriptInterface(new PlayVideoObj(activity), "player_obj");
            webView.addJavascriptInterface(new JsExternal(activity, webView), "external");
        }
    }

    public boolean dispatchUrl(final WebView webView, final NativeContext context, String url, final ResultCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Any URL whose host is not the SDK-loaded signal is matched against the component
        // patterns.
        if (!"jssdk_onJsSdkLoaded".equals(host)) {
            Set<Map.Entry<String, BaseWebComponent>> urlComponentEntries = urlComponents.entrySet();
            for (Map.Entry<String, BaseWebComponent> e : urlComponentEntries) {
                // String.matches requires the pattern to match the entire URL; if several patterns
                // match, HashMap iteration order decides which component handles it.
                if (url != null && url.matches(e.getKey())) {
                    LogUtils.info("weblog: url be handle by native: " + url);
                    // The context must hold an Activity. If that activity is finishing, the
                    // component is not called, but the URL is still reported as handled.
                    if (!((Activity) context.context).isFinishing()) {
                    	e.getValue().handleUrl(context, url, callback);
                    }
                    return true;
                }
            }
        } else {
        	LogUtils.info("weblog: js sdk loaded, call by url mode");
        	// For example, method names getInfo and share produce javascript:ppsdk._init(1, 'aph',
        	// '["getInfo","share"]'); the order follows the HashMap key set.
        	JSONArray jsonArray = new JSONArray(methodsByName.keySet());
        	evaluateScript(webView, "javascript:ppsdk._init(1, '"
                    + "aph" + "', '" + jsonArray.toString() + "');");
        	return true;
        }

        // False means no component pattern matched, so the caller handles the URL itself.
        return false;
    }

}
