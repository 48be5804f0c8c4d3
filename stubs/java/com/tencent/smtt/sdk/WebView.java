// Stand-in for the Tencent X5 browser kernel's WebView: here it is the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the X5 kernel's WebView, which extends FrameLayout, this class is an
 * android.webkit.WebView.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
