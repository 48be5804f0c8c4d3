/*
 * Toolbar of back, refresh and forward buttons that drive a WebView set through setWebView. All
 * three start disabled; updateButtons, which WebViewClientImpl calls when a page finishes, enables
 * refresh and sets back and forward from the WebView's history. Button clicks are handled by
 * onClick here, while clicks on the toolbar itself go to ToolBarClickListener. tencentWebView gets
 * the same treatment as webView wherever it is non-null.
 */
package com.zalnera.androidphone.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;

public class WebViewToolBar extends RelativeLayout implements View.OnClickListener {

	private View goBackButton;

	private View refreshButton;

	private View goForwardButton;

	private WebView webView = null;

	private com.tencent.smtt.sdk.WebView tencentWebView = null;

	public WebViewToolBar(Context context) {
		this(context, null);
	}

	public WebViewToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebViewToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.layout_common_webview_toolbar, this, true);
		// In layout editor previews, view lookup and listener binding are skipped so the inflated
		// layout still renders.
		if (!isInEditMode()) {
			initViews();
			bindListeners();
		}
	}

	private void initViews() {
		goBackButton = findViewById(R.id.webviewGoBack);
		goBackButton.setEnabled(false);
		refreshButton = findViewById(R.id.webviewRefresh);
		refreshButton.setEnabled(false);
		goForwardButton = findViewById(R.id.webviewGoForward);
		goForwardButton.setEnabled(false);
	}

	private void bindListeners() {
		setOnClickListener(new ToolBarClickListener(this));
		goBackButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
	}

	public void updateButtons() {
		// With no WebView attached, the buttons keep their current state.
		if (webView != null) {
			goBackButton.setEnabled(webView.canGoBack());
			refreshButton.setEnabled(true);
			goForwardButton.setEnabled(webView.canGoForward());
		}
		if (tencentWebView != null) {
			goBackButton.setEnabled(tencentWebView.canGoBack());
			refreshButton.setEnabled(true);
			goForwardButton.setEnabled(tencentWebView.canGoForward());
		}
	}

	public void setWebView(WebView web) {
		this.webView = web;
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			// Clicks from views other than the three buttons match no case and do nothing.
			switch (v.getId()) {
				case R.id.webviewGoBack:
					if (webView != null) {
						webView.goBack();
					}
					if (tencentWebView != null) {
						tencentWebView.goBack();
					}
					break;
				case R.id.webviewGoForward:
					if (webView != null) {
						webView.goForward();
					}
					if (tencentWebView != null) {
						tencentWebView.goForward();
					}
					break;
				case R.id.webviewRefresh:
					if (webView != null) {
						webView.reload();
					}
					if (tencentWebView != null) {
						tencentWebView.reload();
					}
					break;
			}
		}
	}
}
