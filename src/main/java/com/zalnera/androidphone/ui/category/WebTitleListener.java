/*
 * Copies the page title reported by the WebView into the activity's title TextView, but only when
 * the title is non-empty and showHtmlTitle is set; otherwise the existing text is kept.
 */
package com.zalnera.androidphone.ui.category;

import android.text.TextUtils;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.web.TitleListener;

class WebTitleListener implements TitleListener {
    final CategoryWebActivity activity;

    WebTitleListener(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(String paramString) {
      if ((!TextUtils.isEmpty(paramString)) && (this.activity.showHtmlTitle))
        ((TextView)this.activity.findViewById(R.id.title)).setText(paramString);
    }
}
