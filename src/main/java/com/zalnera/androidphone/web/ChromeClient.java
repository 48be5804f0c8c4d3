/*
 * Bridges page events from the WebView into the hosting CommonWebView and its Activity. JavaScript
 * alert, confirm and prompt calls become native AlertDialogs whose button and cancel listeners
 * resolve the page's JsResult, and each handler returns true so the WebView waits for that
 * resolution instead of showing its own dialog. Page titles are forwarded through notifyWebTitle
 * and blanked while shareDisabled is set. The openFileChooser overloads store the upload callback
 * on the CommonWebView before launching a system file picker with request code 1.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalnera.android.util.LogUtils;

class ChromeClient extends WebChromeClient {

    final CommonWebView webView;

    ChromeClient(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * Console output from page scripts goes to the debug log; returning true marks the message as
     * handled so the WebView does not log it again.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.debug(consoleMessage.message());
        return true;
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // The dialog is built only while the host Activity is not finishing; the cast assumes
        // webView.context is an Activity.
        if (!((Activity) webView.context).isFinishing()) {
            new AlertDialog.Builder(webView.context).setMessage(message)
                    .setPositiveButton("确定", new JsAlertClickListener(this, result))
                    .setOnCancelListener(new JsCancelListener(this, result)).create().show();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Only a positive button is offered, so a back press or outside tap is the way to decline;
        // JsCancelListener then cancels the result, which the page's confirm call sees as false.
        if (!((Activity) webView.context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.context).setMessage(message)
                    .setPositiveButton("确定", new JsConfirmClickListener(this, result));
            builder.setOnCancelListener(new JsCancelListener(this, result));
            builder.create().show();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        if (!((Activity) webView.context).isFinishing()) {
            // The field is seeded with the page's default value; single-line mode keeps Enter from
            // inserting newlines.
            EditText editText = new EditText(view.getContext());
            editText.setSingleLine();
            editText.setText(defaultValue);
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.context).setMessage(message).setView(editText)
                    .setPositiveButton("确定", new JsPromptConfirmListener(this, result));
            // The prompt can be resolved three ways: the positive button confirms, while the
            // negative button and dialog cancellation each cancel.
            builder.setNegativeButton("取消", new JsPromptCancelListener(this, result));
            builder.setOnCancelListener(new JsCancelListener(this, result));
            builder.create().show();
        }
        return true;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        String t = title;
        // shareDisabled is set by WebViewClientImpl.onReceivedError, so after a load error the
        // title reaches notifyWebTitle as an empty string.
        if (webView.shareDisabled) {
            t = "";
        }
        webView.notifyWebTitle(t);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The callback is stored on CommonWebView so it can be answered once the picker returns a
        // result for request code 1; acceptType is not consulted, and the picker accepts any MIME
        // type.
        webView.fileChooserCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // With a non-Activity context no picker is started, and the stored callback stays pending.
        if (webView.getContext() !=null && webView.getContext() instanceof Activity){
            ((Activity)webView.getContext()).startActivityForResult(Intent.createChooser(i, "选择文件"), 1);
        }
    }

    /**
     * The capture hint is dropped; the one-argument and three-argument forms both funnel into the
     * two-argument method.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
