/*
 * Resolves a JavaScript alert, confirm or prompt as cancelled when its native dialog is dismissed
 * by back press or outside tap, letting the page's waiting call return.
 */
package com.zalnera.androidphone.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnCancelListener {

    final ChromeClient owner;

    final JsResult result;

    JsCancelListener(ChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
