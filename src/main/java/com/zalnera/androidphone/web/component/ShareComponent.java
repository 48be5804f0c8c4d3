/*
 * Opens a share dialog built from the JavaScript request string and maps the dialog's single
 * result code back onto the page's ResultCallback; handleUrl accepts every URL.
 */
package com.zalnera.androidphone.web.component;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;

public class ShareComponent extends BaseWebComponent {

    @JsApiMethod(name = "share")
    public void share(String object, NativeContext context, final ResultCallback callback) {

        try {
            // ShareData is built from the raw request string. If building it, creating the dialog
            // or showing it throws, the page gets error 100 with the exception message.
            ShareData shareData = new ShareData(object);

            ShareDialog dialog = new ShareDialog(context.context, shareData, new ShareCallback() {

                @Override
                public void onShareResult(int shareType, int resultCode, String errorInfo) {
                    // Result code 200 reports success with an empty JSON object, 0 reports a
                    // cancel, and any other value is a generic failure with code 100.
                    if (resultCode == 200) {
                        callback.onSuccess("{}");
                    } else if (resultCode == 0) {
                        callback.onCancel();
                    } else {
                        callback.onError(100, "share failure!");
                    }
                }

                @Override
                public void onOAuthResult(int shareType, String errorInfo) {

                }
            });
            dialog.show();

        } catch (Exception e) {
            callback.onError(100, e.getMessage());
        }
    }

    @Override
    public boolean handleUrl(final NativeContext context, String url, ResultCallback callback) {
        return true;
    }

    @Override
    public String getUrlPattern() {
        return URL_PATTERN;
    }

    private static final String URL_PATTERN = "";
}
