/*
 * Drives CommonWebView's per-page state from WebView load events. onPageStarted shows the progress
 * bar, hides the share view and, with keepProxy on, turns interception on; onPageFinished reverses
 * these, publishes the title, runs injected scripts, refreshes the toolbar and clears
 * shareDisabled, which onReceivedError may set in between. shouldOverrideUrlLoading passes each
 * navigation to the hybrid handler, then to WebComponentManager, then to a finance route.
 */
package com.zalnera.androidphone.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.umeng.UMHybrid;
import com.zalnera.android.util.umeng.UmengManager;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import java.net.URL;
import java.net.URLDecoder;

class WebViewClientImpl extends WebViewClient {
    final CommonWebView webView;

    WebViewClientImpl(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The parameter named webView shadows the field: this.webView is the CommonWebView
        // wrapper, while the bare name is the platform WebView.
        if (null != webView) {
            UmengManager.onPageStart(webView,url);

            String title = webView.getTitle();

            LogUtils.debug("mira_webview_url:" + url);
            LogUtils.debug("mira_webview_title:" + title);

            // While pageActive is false, the share button is set up from this page's URL and
            // title.
            if (!this.webView.pageActive)
                this.webView.setShareButton(url, title);
            if (!TextUtils.isEmpty(title)) {
                try {
                    URL u = new URL(url);
                    if (!title.equals(url) && !title.startsWith(u.getAuthority())) {
                        String t = title;
                        if (this.webView.shareDisabled){
                            t = "";
                        }
                        this.webView.notifyWebTitle(t);
                    }
                } catch (Exception e) {
                }
            }

            this.webView.jsInjector.executeScripts(webView);
        }

        this.webView.progressBar.setVisibility(View.GONE);
        if (this.webView.toolBar != null){
            this.webView.toolBar.updateButtons();
        }
        // Cleared here so an error from this load does not blank the next page's title; a failing
        // next load sets it again before its own finish.
        this.webView.shareDisabled = false;
        if (this.webView.shareListener != null){
            this.webView.shareListener.onPageFinished(url);
        }
        if (this.webView.keepProxy) {
            this.webView.interceptEnabled = false;
        }
        // Network image loading is switched back on once the page has finished.
        this.webView.getWebviewSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        this.webView.progressBar.setVisibility(View.VISIBLE);
        LogUtils.debug("mira_webview_onPageStarted:" + this.webView.shareDisabled);
        if (this.webView.shareView != null)
            this.webView.shareView.setVisibility(View.GONE);
        if (this.webView.shareListener != null){
            this.webView.shareListener.onPageStarted(url);
        }
        if (this.webView.keepProxy) {
            this.webView.interceptEnabled = true;
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        this.webView.shareDisabled = true;
        LogUtils.error("mira_webview_onReceivedError:" + this.webView.shareDisabled + "," + errorCode + "," + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.info("onReceivedSslError");
        // Cancelling the handler stops the load, so a page with a certificate error is not
        // displayed.
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            try {
                LogUtils.error("UMHybrid shouldOverrideUrlLoading url:"+url);
                // Only UMHybrid gets the decoded URL; the raw URL goes to dispatch below, and any
                // decoding or hybrid failure is printed and ignored so routing still runs.
                String url2 = URLDecoder.decode(url,"UTF-8");
                UMHybrid.getInstance(webView.getContext()).execute(url2,view);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Returning true tells the WebView the app handled the URL and it must not load it;
            // false lets the WebView load it itself.
            if (WebComponentManager.getInstance().dispatchUrl(this.webView.webView, this.webView.nativeContext,
                    url, new UrlInterceptCallback(this))) {
                return true;
            }
            // URLs containing this address open natively as a finance item with author "html5",
            // and the router's result decides whether the WebView skips loading it.
            if (url.contains("http://article.video.example/finance/type1")){
                ListItem item = new ListItem();
                item.author="html5";
                item.url = url;
                boolean flag = SchemeRouter.openFinanceItem(this.webView.getContext(),item);
                return flag;
            }
            return false;
        }

        // A null URL is reported as handled, so nothing is loaded.
        return true;
    }
}
