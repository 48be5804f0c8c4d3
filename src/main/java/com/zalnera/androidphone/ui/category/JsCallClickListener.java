/*
 * Click handler that runs a fixed JavaScript snippet in the activity's WebView by loading it as a
 * javascript: URL. For example, "share()" becomes "javascript:share()".
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class JsCallClickListener implements android.view.View.OnClickListener {
    final CategoryWebActivity activity;
    final String script;

    JsCallClickListener(CategoryWebActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void onClick(View paramView) {
        // No-op while the WebView is null.
        if (this.activity.webView != null)
          this.activity.webView.loadUrl("javascript:" + this.script);
    }
}
