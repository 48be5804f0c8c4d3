/*
 * Builds its layout in code: a title bar with a back label and a centred title, a thin progress
 * bar, and a WebView filling the rest. JavaScript and DOM storage are enabled and JsBridge is
 * injected before loading, and every navigation is offered to JsBridge first. Back steps through
 * the web history before closing, and the WebView is destroyed with the activity.
 */
package com.zalnera.sdk.passport.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.sdk.passport.upload.DensityUtils;
import com.zalnera.sdk.passport.web.JsBridge;
import com.zalnera.sdk.passport.web.JsCallback;

/**
 * 通行证 H5 页面(如找回密码). extra_title 为标题, extra_url 为地址; 页面中的 js 可通过 JsBridge 调用原生
 */
public class PPWebViewActivity extends Activity {

	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_URL = "extra_url";

	private WebView webView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		FrameLayout titleBar = new FrameLayout(this);
		int barHeight = dp(48);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setGravity(Gravity.CENTER);
		back.setPadding(dp(12), 0, dp(12), 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		// Both labels sit in a FrameLayout, so the title stays centred on the bar whatever the
		// back label's width.
		titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));

		webView = new WebView(this);
		// Height 0 with weight 1 gives the WebView all the space left under the bar and the
		// progress strip.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		JsBridge.getInstance().injectInterface(this, webView, this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning dispatchUrl's answer means a URL the bridge handles is not loaded, and
				// the callback ignores the result either way.
				return JsBridge.getInstance().dispatchUrl(view, PPWebViewActivity.this, url, new JsCallback() {
					@Override
					public void onSuccess(String data) {
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
					}
				});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				// Set to 10 at each page start, and nothing raises it before onPageFinished hides
				// it.
				progressBar.setProgress(10);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});

		String url = getIntent().getStringExtra(EXTRA_URL);
		// A missing URL closes the activity after the views are built, so nothing is loaded.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	private int dp(int value) {
		return DensityUtils.dpToPx(this, value);
	}

	@Override
	public void onBackPressed() {
		// The null check covers back presses after onDestroy has released the WebView; those fall
		// through to the default close.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
