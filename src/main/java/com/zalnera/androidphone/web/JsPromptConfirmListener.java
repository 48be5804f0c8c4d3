/*
 * Resolves a JavaScript prompt when the native dialog's positive button is tapped, by calling
 * confirm on the JsPromptResult that ChromeClient.onJsPrompt passed in.
 */
package com.zalnera.androidphone.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {

    final ChromeClient owner;

    final JsPromptResult result;

    JsPromptConfirmListener(ChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
