/*
 * Button handler that makes the page's confirm() call return true by confirming the pending
 * JsResult, which lets the waiting script carry on.
 */
package com.zalnera.androidphone.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The page's confirm() call returns true.
 */
class JsConfirmClickListener implements DialogInterface.OnClickListener {

    final ChromeClient owner;
    final JsResult result;

    JsConfirmClickListener(ChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The JsResult must be answered once, or the page's script stays blocked.
        result.confirm();
    }
}
