/*
 * Button handler for a page's alert() dialog. Confirming the JsResult lets the script that is
 * waiting on the dialog carry on.
 */
package com.zalnera.androidphone.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Closes a page's alert() dialog so the script continues.
 */
class JsAlertClickListener implements DialogInterface.OnClickListener {

    final ChromeClient owner;
    final JsResult result;

    JsAlertClickListener(ChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A JsResult must be answered once; while it is not, the page's script stays blocked on
        // the dialog.
        result.confirm();
    }
}
