/*
 * Page-load hooks for CategoryWebActivity. Each page start empties the custom button bar. Each
 * finish puts the share view back and, when requested, clears history once.
 */
package com.zalnera.androidphone.ui.category;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.web.PageLoadListener;

class WebLifecycleListener implements PageLoadListener {
    final CategoryWebActivity activity;

    WebLifecycleListener(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String paramString) {
        if (this.activity.customButtonLayout != null)
          this.activity.customButtonLayout.removeAllViews();
    }

    @Override
    public void onPageFinished(String paramString) {
      if ((this.activity.clearHistory) && (this.activity.webView != null))
      {
        this.activity.webView.clearHistory();
        LogUtils.debug("vivi_webview_clearHistory:" + this.activity.clearHistory);
        // Resetting the flag limits clearing to the first finished load after it is set.
        this.activity.clearHistory = false;
      }
      // The parent check avoids adding a view that is already attached, which Android rejects. -2
      // and -1 mean wrap-content width and match-parent height.
      if ((this.activity.shareView != null) && (this.activity.shareView.getParent() == null))
        this.activity.customButtonLayout.addView(this.activity.shareView, -2, -1);
    }
}
