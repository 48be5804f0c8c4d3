/*
 * Hosts the channel's authorization page in a WebView with JavaScript enabled and watches each
 * navigation. The first URL that matches the channel's callback prefix is consumed: the token and
 * user id are read from it, saved to the channel's prefs on success, and the result goes to
 * ShareActivityHolder, which posts it to the UI thread. A missing channel or request URL reports
 * failure at once, without showing a page.
 */
package com.zalnera.androidphone.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 分享渠道的网页授权(OAuth 2.0 implicit): 打开渠道给出的授权页, 跳转到渠道回调地址时
 * 从地址中取出 uid 和 access_token 保存, 成功返回 RESULT_OK. 参数 channel_id 为渠道号.
 */
public class OAuth20Activity extends Activity {

	public static final String EXTRA_CHANNEL_ID = "channel_id";

	private ShareTarget target;
	private ShareActivityHolder holder;
	/**
	 * Set on the first matching redirect, so later ones load normally and the result is reported
	 * only once.
	 */
	private boolean handled;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		holder = new ShareActivityHolder(this);
		// The channel id is -1 when the extra is absent, and createChannel may then return null.
		target = ShareTarget.createChannel(this, getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1));
		ShareRequest request = target == null ? null : target.buildRequest(0,
				getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		if (request == null || TextUtils.isEmpty(request.url)) {
			holder.onLoginResult(false);
			return;
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(url);
			}
		});
		setContentView(webView);
		webView.loadUrl(request.url);
	}

	/**
	 * 回调地址的参数可能在 fragment(#) 或查询串(?)中
	 */
	private boolean handleRedirect(String url) {
		if (handled || url == null || !target.matchesUrlPrefix(url) || TextUtils.isEmpty(target.getUrlPrefix())) {
			// Returning false lets the WebView load the URL itself.
			return false;
		}
		handled = true;
		Uri uri = Uri.parse(url);
		String fragment = uri.getEncodedFragment();
		// A fragment is re-parsed as a query string; for example, "#access_token=abc&uid=42" gives
		// token "abc" and uid "42".
		Uri params = TextUtils.isEmpty(fragment) ? uri : Uri.parse("http://callback/?" + fragment);
		String token = params.getQueryParameter("access_token");
		String uid = params.getQueryParameter("uid");
		if (TextUtils.isEmpty(uid)) {
			// Some channels name the id user_id.
			uid = params.getQueryParameter("user_id");
		}
		boolean success = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid);
		if (success) {
			target.saveUserId(uid);
			// commit writes synchronously, before the result is reported.
			target.prefs.edit().putString("access_token", token).commit();
		}
		holder.onLoginResult(success);
		// Returning true stops the WebView from loading the callback URL.
		return true;
	}
}
