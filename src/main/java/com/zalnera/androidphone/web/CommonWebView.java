/*
 * Wraps a WebView inflated from layout_common_webview, along with a progress view, a toolbar and
 * an enter-app view, and sets it up for JavaScript, DOM storage and an extended user agent. The
 * constructor inflates the layout first, then initViews looks up the children, then
 * initWebSettings installs the clients, the download listener and the JavaScript bridges, so these
 * three steps must run in that order. Callers load content through loadUrl or loadData, pass
 * lifecycle events through pauseWebView and resumeWebView, which also close and open an HTTP
 * proxy, and pass file chooser results through onActivityResult. The context and nativeContext
 * fields are shared with the bridges and helper listeners that are built with this view.
 */
package com.zalnera.androidphone.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.network.ProxySettings;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.WebUtils;
import com.zalnera.androidphone.PPTVApplication;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerProgress;
import com.zalnera.androidphone.utils.UrlParamUtil;
import com.zalnera.androidphone.web.component.CustomSizeBtnComponent;

import java.io.File;
import java.lang.reflect.Method;

public class CommonWebView extends RelativeLayout {
	public boolean enabled = false;
	/**
	 * When true, a touch that starts inside the WebView's bounds is taken by this layout instead
	 * of the WebView; see onInterceptTouchEvent.
	 */
	boolean interceptEnabled = false;
	boolean keepProxy = false;
	public boolean pageActive = false;
	private View enterAppView;
	public CustomSizeBtnComponent.StatusListener statusListener;
	WebViewToolBar toolBar = null;
	private TitleListener titleListener = null;
	/**
	 * Stored by loadUrlWithListener before the load starts; plain loadUrl leaves any earlier
	 * listener in place.
	 */
	ShareConfig shareListener = null; //网页分享监听
	View shareView;//分享view，如果不为空，则显示分享按钮
	ValueCallback<Uri> fileChooserCallback; //文件选择回调
	PlayerProgress progressBar;
    WebView webView;
    Context context;
    JsInjector jsInjector;
    NativeContext nativeContext;
    /**
     * These helpers are created during field initialisation, before the constructor body runs, and
     * they receive this view so they can reach its package-level fields.
     */
    private final WebChromeClient chromeClient = new ChromeClient(this);
    private final WebViewClient viewClient = new WebViewClientImpl(this);
    ShareCallback shareCallback = new ShareListenerImpl(this);

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A default NativeContext bound to this view's context; setNativeContext may later replace
        // it.
        nativeContext = new NativeContext();
        nativeContext.context = this.context;
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view, so findViewById in initViews can locate
        // them.
        inflator.inflate(R.layout.layout_common_webview, this, true);
        initViews();
        initWebSettings();
    }

    /**
     * Event coordinates are relative to this layout, and the WebView's edges are in the same
     * frame; a point exactly on an edge counts as inside.
     */
    private boolean isTouchInWebView(MotionEvent event) {
    	if ((event.getX() < webView.getLeft()) || (event.getX() > webView.getRight())
    			|| (event.getY() < webView.getTop()) || (event.getY() > webView.getBottom())) {
    		return false;
    	} else {
    		return true;
    	}
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (PlayerProgress) findViewById(R.id.progress);
        toolBar = (WebViewToolBar) findViewById(R.id.tool_bar);
        // The toolbar gets the WebView, presumably so its controls can act on it.
        toolBar.setWebView(webView);
        enterAppView = findViewById(R.id.enter_app);
        enterAppView.setOnClickListener(new EnterAppClickListener(this));
    }

    @SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void initWebSettings() {
        // Must run after initViews, since webView is only assigned there.
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database path built from the app's package name, in the form
        // /data/data/<package>/databases/.
        String userDatabasePath = "/data/data/" + webView.getContext().getPackageName() + "/databases/";
        settings.setDatabasePath(userDatabasePath);
        settings.setJavaScriptEnabled(true);
        // The plugin setters are looked up by reflection so that a platform without them only logs
        // an error; an exception here also skips setPluginState.
        try {
			Method setPluginsEnabledMethod = settings.getClass().getMethod("setPluginsEnabled", boolean.class);
			setPluginsEnabledMethod.invoke(settings, true);
			Method setPluginStateMethod = settings.getClass().getMethod("setPluginState", PluginState.class);
			setPluginStateMethod.invoke(settings, PluginState.ON);
		} catch (Exception e) {
			LogUtils.error("adlog: set plugin fails:" + e.getMessage());
		}

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        webView.requestFocus();
        try {
            // Adds a suffix of the form " PPTV (aph;<package>;<version name>)" to the default user
            // agent; if building it fails, the default agent stays in use.
            String ppyunConfig = " PPTV" + " (" + "aph" + ";" + context.getPackageName() + ";" + DeviceInfo.getAppVersionName(this.context) + ")";
            String userAgent = settings.getUserAgentString();
            settings.setUserAgentString(userAgent + ppyunConfig);
        } catch (Exception e) {
            LogUtils.error("jdoe set webview UA error: " + e, e);
        }

        webView.setDownloadListener(new WebDownloadListener(this));
        // The context held by nativeContext is cast to Activity, so this view must be constructed
        // with an Activity context or this line throws.
        WebComponentManager.getInstance().addJsInterfaces((Activity)(nativeContext.context), webView, nativeContext);
		jsInjector = new JsInjector();
    }

    public void clearHistory() {
    	if (webView != null) {
			webView.clearHistory();
			LogUtils.debug("mira_webview_webview.clearHistory()_run");
		}
    }

    /**
     * Only request code 1 is handled, and only while a chooser callback is pending; a result code
     * of -1 with data supplies the chosen URI, and any other result passes null to the callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (this.fileChooserCallback != null)) {
            Uri result = null;
            if ((data != null) && (resultCode == -1)) {
                result = data.getData();
            }
            if ((result != null)&& "content".equalsIgnoreCase(result.getScheme())) {
                Cursor cursor = null;

                try {
                    String[] projection = new String[]{"_data"};
                    cursor = this.context.getContentResolver().query(result, projection, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                    	String imagePath = cursor.getString(column_index);
    					Uri resUri = Uri.fromFile(new File(imagePath));
                        this.fileChooserCallback.onReceiveValue(resUri);
                        // Both this return and the one in the catch block skip the reset of
                        // fileChooserCallback at the end of the method.
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.error("error during chooseing file");
                    this.fileChooserCallback.onReceiveValue(result);
                    return;
                } finally {
                    // The cursor is closed on every path, including the early returns.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Reached for null results, non-content schemes, and content queries that return no
            // rows.
            this.fileChooserCallback.onReceiveValue(result);
            this.fileChooserCallback = null;
        }
    }

    public void setShareData(final ShareData shareData) {
        if (shareView != null) {
            // Each call installs a new listener bound to that ShareData, replacing the earlier
            // one; if no share view is set, the call does nothing.
            shareView.setOnClickListener(new ShareClickListener(this, shareData));
        }
    }

    public void loadUrl(String url) {
    	loadUrlInternal(url);
    }

    public void loadUrlWithListener(String url , ShareConfig shareListener){
    	this.shareListener = shareListener;
    	loadUrlInternal(url);
    }

    public WebSettings getWebviewSettings(){
    	return this.webView.getSettings();
    }


    protected void setShareButton(String formatUrl, String url) {
        if (shareView != null) {
            shareView.setOnClickListener(new ShareButtonClickListener(this, formatUrl, url));
            // The share view is shown only when the network is up, formatUrl has share=1, and
            // shareDisabled is false; otherwise it is hidden, while its click listener stays
            // installed.
            boolean isShare = UrlParamUtil.hasParamValue(formatUrl, "share", "1");
            if (!NetworkUtils.isNetworkAvailable(context) || !isShare || shareDisabled) {
                shareView.setVisibility(View.GONE);
            } else {
                shareView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadUrlInternal(String url) {
        WebUtils.loadUrl(webView, url);
    }

    public void loadData(String data, String mimeType, String encoding) {
		webView.loadData(data, mimeType, encoding);
	}

    public void setPageActive(boolean pageActive) {
        this.pageActive = pageActive;
    }

    public void pauseWebView() {
        try {
            // onPause is called through reflection, so a failure to find or invoke it is only
            // logged and the proxy is still closed afterwards.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (Exception e) {
            LogUtils.error("commonwebview: pause webview fails");
        }
        closeProxy();
    }

	public void setKeepProxy(boolean keepProxy) {
		this.keepProxy = keepProxy;
	}

    public void resumeWebView() {
		try {
			Method method = webView.getClass().getMethod("onResume");
			method.invoke(webView);
		} catch (Exception e) {
			LogUtils.error("commonwebview: pause webview fails");
		}
		// Runs even if the reflective onResume call failed, which re-applies the proxy whenever
		// the unicom IP condition holds.
		openProxy();
	}

	/**
	 * Checked by setShareButton; when true, the share view stays hidden whatever the URL requests.
	 */
	boolean shareDisabled = false;

	@Override
	public boolean canScrollVertically(int direction) {
		return webView.canScrollVertically(direction);
	}

	public void closeProxy() {
		try {
			// Catches Throwable, so any error or exception from clearing the proxy is only logged.
			ProxySettings.cleanProxy(webView, PPTVApplication.class.getName());
		} catch (Throwable e) {
			LogUtils.error(e + " close proxy error");
		}
	}

	public void openProxy() {
		// 使用联通IP时打开代理
		if (UnicomHttpUtil.useUnicomIp(context)) {
			try {
				ProxySettings.setProxy(webView, ConfigUtil.getUnicomIP(context), 80, PPTVApplication.class.getName());
			} catch (Throwable th) {
				LogUtils.error(th + " open proxy error");
			}
		}
	}

	public void reload() {
		webView.reload();
	}

	public boolean goBack() {
		// Returns true when a history step was consumed, and false so that the caller can handle
		// back itself.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public JsInjector getJsInjector(){
    	return jsInjector;
    }

	public String getUrl(){
		return this.webView.getUrl();
	}

	public String getWebTitle(){
		return this.webView.getTitle();
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// Only ACTION_DOWN is tested; returning true sends the rest of that gesture to this
		// layout's own onTouchEvent rather than to the WebView.
		if (interceptEnabled && (ev.getActionMasked() == MotionEvent.ACTION_DOWN)) {
			if (isTouchInWebView(ev)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	};

	@Override
	public void setLayerType(int layerType, Paint paint) {
		super.setLayerType(layerType, paint);
		// The same layer type is applied to the inner WebView, so both render the same way.
		webView.setLayerType(layerType, paint);
	}

	public void setManualShow(boolean isWap2) {
		// Shows either the toolbar or the enter-app view, never both; in the isWap2 branch the
		// toolbar is null-checked, but in the other branch it is not.
		if (!isWap2) {
			enterAppView.setVisibility(View.GONE);
			toolBar.setVisibility(View.VISIBLE);
		} else {
			if (toolBar != null) {
				toolBar.setVisibility(View.GONE);
			}
			enterAppView.setVisibility(View.VISIBLE);
		}
	}

	public void setNativeContext(NativeContext nativeContext) {
		// A null argument is ignored. Otherwise the two contexts are reconciled: if the new object
		// has no context it takes this view's context, and if it has one, this view adopts it. The
		// bridge registered in initWebSettings keeps the object it was given at that time.
		if (nativeContext != null) {
			this.nativeContext = nativeContext;
			if (this.nativeContext.context == null) {
				this.nativeContext.context = context;
			} else {
				context = this.nativeContext.context;
			}
		}
	}

	public void setShareView(View v) {
        this.shareView = v;
    }

	public void setToolBarShow(Boolean isVisible) {
		if (toolBar != null) {
			if (isVisible) {
				toolBar.setVisibility(View.VISIBLE);
			} else {
				toolBar.setVisibility(View.GONE);
			}
		}
	}
	public void setToolBarVisibility(int visibility) {
		if (toolBar != null) {
			toolBar.setVisibility(visibility);
		}
	}

	/**
	 * 添加自定义的WebViewClient
	 */
	public void setWebViewClient(WebViewClient cllient){
		// Replaces the internal WebViewClientImpl installed in initWebSettings, so its handling no
		// longer applies to later navigation.
		webView.setWebViewClient(cllient);
	}

    /**
     * Passes the title on to the registered listener; if none is set, the title is dropped.
     */
    final void notifyWebTitle(String title) {
        if (titleListener != null) {
            titleListener.onTitleReceived(title);
        }
    }
    //设置WebView接受网页title监听器
    public void setWebViewReceivedTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }
}
