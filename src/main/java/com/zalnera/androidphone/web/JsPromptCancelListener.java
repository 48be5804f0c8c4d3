/*
 * Button handler that cancels the pending JsPromptResult, so the page's prompt() returns null and
 * the waiting script carries on.
 */
package com.zalnera.androidphone.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * The page's prompt() call returns null.
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {

    final ChromeClient owner;
    final JsPromptResult result;

    JsPromptCancelListener(ChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel answers the prompt; without an answer the script stays blocked.
        result.cancel();
    }
}
