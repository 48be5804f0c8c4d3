/*
 * Shows one web page, described by the ChannelItem in the "_type" extra, inside a CommonWebView,
 * and surrounds it with a title bar, a close or back control, a share button and buttons that page
 * script creates through btnControl. Intent extras decide which bars show, how back works and
 * whether a native-player script is injected. Lifecycle callbacks and activity results are
 * forwarded to the web view, and a connectivity receiver is registered in onCreate and removed in
 * onDestroy. A later intent can reload the item's URL or close the page.
 */
package com.zalnera.androidphone.ui.category;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.StaticConfigUtil;
import com.zalnera.android.util.ThreeDESUtil;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.web.CommonWebView;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ShareConfig;
import com.zalnera.androidphone.web.TitleListener;
import com.zalnera.androidphone.web.component.CustomSizeBtnComponent.IButtonCustom;
import com.zalnera.androidphone.web.component.CustomSizeBtnComponent.StatusListener;

import org.json.JSONObject;

public class CategoryWebActivity extends BaseActivity implements IButtonCustom {

	CommonWebView webView;

	private ChannelItem webItem;

	/**
	 * From the "virtual" extra; when true the back key finishes at once instead of walking web
	 * history.
	 */
	private boolean virtualMode = false;

	/**
	 * Holds the share view and script-created buttons; custom buttons are found by the id stored
	 * as their view tag.
	 */
	LinearLayout customButtonLayout = null;

	private View closeView;

	/**
	 * From the "singtofame" extra; switches the top control to a back button that walks web
	 * history and hides the web toolbar.
	 */
	private boolean fameMode = false;

	private View topBackView;

	View shareView;

	boolean clearHistory = false;

	boolean showHtmlTitle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webItem = (ChannelItem) getIntent().getSerializableExtra("_type");

		// Without an item there is nothing to load, and every later step reads webItem, so the
		// activity closes before inflating anything.
		if (webItem == null) {
			finish();
			return;
		}
		virtualMode = getIntent().getBooleanExtra("virtual", false);
		showHtmlTitle = getIntent().getBooleanExtra("extra_title_show_html_title", true);
		setContentView(R.layout.category_web);

		boolean manual = getIntent().getBooleanExtra("manual", false);
		final View topbar = findViewById(R.id.title_bar);
		// The "manual" extra hides the title bar, but an explicit "extra_title_bar_show" extra
		// below overrides this.
		if (manual) {
			topbar.setVisibility(View.GONE);
		} else {
			topbar.setVisibility(View.VISIBLE);
		}

		customButtonLayout = (LinearLayout) findViewById(R.id.category_web_custom_bt_layout);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(webItem.getTitle());

		webView = (CommonWebView) findViewById(R.id.webView);
		NativeContext nativeContext = new NativeContext();
		nativeContext.context = this;
		nativeContext.title = webItem.getTitle();
		nativeContext.url = webItem.url;
		webView.setNativeContext(nativeContext);
		webView.setManualShow(manual);
		webView.setWebViewReceivedTitleListener(titleListener);

		closeView = findViewById(R.id.category_web_close);

		fameMode = getIntent().getBooleanExtra("singtofame", false);
		if (fameMode) {
			webView.enabled = true;
			topBackView = findViewById(R.id.category_web_topback);
			topBackView.setBackgroundResource(R.drawable.webview_go_back);

			webView.setToolBarShow(!fameMode);

			topBackView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// goBack returning false means no history is left, so the tap closes the page
					// instead.
					if (!webView.goBack()) {
						finish();
					}
				}
			});

		} else {
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// These explicit extras are applied last so they override the manual and fame-mode
		// defaults set above.
		if (getIntent().hasExtra("extra_title_bar_show")) {
			topbar.setVisibility(getIntent().getBooleanExtra("extra_title_bar_show", true) ? View.VISIBLE : View.GONE);
		}
		if (getIntent().hasExtra("extra_tool_bar_show")) {
			webView.setToolBarShow(getIntent().getBooleanExtra("extra_tool_bar_show", true));
		}

		bindShareView();
		registerNetworkReceiver();

		// For type "html" the url field carries markup, which is loaded as data; any other type is
		// treated as an address.
		if (webItem.type != null && webItem.type.equals("html")) {
			webView.loadData(webItem.url, "text/html", "utf-8");
		} else {
			webView.loadUrlWithListener(webItem.url, webViewClient);
		}

		if (getIntent().getBooleanExtra("extra_native_player", false)) {
			initNativePlayer();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, because handleIntent reads the item back through getIntent().
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// Action 1 reloads the new item's URL, action 0 closes the page, and a missing action
			// (-1) or any other value does nothing.
			int action = intent.getIntExtra("action", -1);
			if (action == 1) {
				ChannelItem _item = (ChannelItem) getIntent().getSerializableExtra("_type");
				if (_item != null) {
					String url = _item.url;
					if (!TextUtils.isEmpty(url) && webView != null) {
						clearHistory = intent.getBooleanExtra("clear_history", false);
						webView.loadUrlWithListener(url, webViewClient);
					}
				}
			} else if (action == 0) {
				LogUtils.debug("vivi_webview_finish");
				finish();
			}
		}
	}

	private void createCustomButton(String jsonParam, StatusListener listener) {
		try {
			final JSONObject jsonObj = new JSONObject(jsonParam);
			String buttonId = jsonObj.optString("id");
			if (TextUtils.isEmpty(buttonId)) {
				// Unnamed buttons get an index-based id, e.g. with two children the id becomes
				// "jssdk-custom-bt-2".
				buttonId = "jssdk-custom-bt-" + customButtonLayout.getChildCount();
			}
			// 根据ID来删除原有按钮
			View btView = null;
			int childCount = customButtonLayout.getChildCount();
			int i = 0;
			for (; i < childCount; i++) {
				View view = customButtonLayout.getChildAt(i);
				if (view != null && buttonId.equals(view.getTag())) {
					btView = view;
					break;
				}
			}
			// On a match i keeps that button's index so the replacement takes the same slot, e.g.
			// tags a, b, c and id b give i = 1; with no match i equals childCount and the new
			// button is appended.
			if (btView != null && i < childCount) {
				customButtonLayout.removeView(btView);
			}

			final JSONObject params = jsonObj.optJSONObject("pattern");

			// 创建新的按钮插入
			final WebCustomButton newBt = WebCustomButton.create(this, params);
			// create returns null when "pattern" is missing; throwing here routes that case into
			// the catch so the listener hears onFailed.
			if (newBt == null) {
				throw new NullPointerException("创建按钮为空");
			}
			newBt.setTag(buttonId);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params1.rightMargin = DisplayUtil.dip2px(this, params.optInt("marginRight", 0));
			customButtonLayout.addView(newBt, i, params1);
			if (null != listener)
				listener.onSuccess();

			String clickFunc = jsonObj.optString("clickFunc", "");
			if (!TextUtils.isEmpty(clickFunc)) {
				newBt.setOnClickListener(new JsCallClickListener(this, clickFunc));
			}
		} catch (Exception e) {
			LogUtils.error("wentaoli js create bt => " + e, e);
			if (null != listener)
				listener.onFailed();
		}
	}

	@Override
	public void btnControl(int which, int type, String jsonParam, StatusListener listener) {
		if (null == listener) {
			LogUtils.error("btnControl StatusListener error");
			return;
		}
		// 分享对接
		else if (type == 1) {
			// Type 1 is the share button: which 0 shows it with the share data in jsonParam, which
			// 1 hides it.
			if (which == 0) {
				this.webView.statusListener = listener;

				if (TextUtils.isEmpty(jsonParam)) {
					LogUtils.error("establishBtn jsonParam error");
					listener.onFailed();
					return;
				}

				webView.setPageActive(true);

				ShareData shareData = new ShareData(jsonParam);
				webView.setShareData(shareData);

				// The share view is added only once; adding a view that already has a parent would
				// throw.
				if (shareView.getParent() == null) {
					customButtonLayout.addView(shareView, 0);
				}
				shareView.setVisibility(View.VISIBLE);

				listener.onSuccess();
				return;
			} else if (which == 1) {
				this.webView.statusListener = listener;

				shareView.setVisibility(View.GONE);
				listener.onSuccess();

				webView.setPageActive(false);
				return;
			}
		}
		// 自定义按钮
		else if (type == 100) {
			// Type 100 is script buttons: which 0 creates or replaces one, which 1 removes the
			// button whose tag equals the JSON id; removing a missing id still reports success.
			if (which == 0) {
				createCustomButton(jsonParam, listener);
				return;
			} else if (which == 1) {
				try {
					final JSONObject jsonObj = new JSONObject(jsonParam);
					String id = jsonObj.optString("id");
					if (TextUtils.isEmpty(id)) {
						listener.onFailed();
						return;
					}
					View view = customButtonLayout.findViewWithTag(id);
					if (view != null) {
						customButtonLayout.removeView(view);
					}
					listener.onSuccess();
				} catch (Exception e) {
					LogUtils.error("wentaoli js delete bt => " + e, e);
					listener.onFailed();
				}
				return;
			}
		}
		// Any other type or which value ends up reported as a failure.
		listener.onFailed();
	}

	ShareConfig webViewClient = new WebLifecycleListener(this);

	boolean resumed;

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		webView.resumeWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		webView.pauseWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetworkReceiver();
	}

	@Override
	public void onBackPressed() {
		// Virtual mode closes at once; otherwise web history is walked first and default back
		// handling runs only when none is left.
		if (virtualMode)
			finish();
		else if (!webView.goBack())
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.onActivityResult(requestCode, resultCode, data);
	}

	private final TitleListener titleListener = new TitleListener() {
		@Override
		public void onTitleReceived(String title) {
			if (showHtmlTitle && !TextUtils.isEmpty(title)) {
				TextView titleView = (TextView) findViewById(R.id.title);
				titleView.setText(title);
			}
		}
	};
	
	private void initNativePlayer() {
		// Needs a non-empty URL and the native-player config switch; the URL's host must then
		// equal one comma-separated domain entry exactly, e.g. "a.com,b.com" matches host b.com
		// but not m.b.com, and spaces are not trimmed.
		if(!TextUtils.isEmpty(webItem.url) && ConfigUtil.useNativePlayer(getApplicationContext())) {
			boolean isMatch = false;
			String domains = StaticConfigUtil.getWebPlayerDomains(getApplicationContext());
			if (!TextUtils.isEmpty(domains)) {
				String host = Uri.parse(webItem.url).getHost();
				if (host != null) {
					String[] domainArray = domains.split(",");
					for (String domain : domainArray) {
						if (host.equals(domain)) {
							isMatch = true;
							break;
						}
					}
				}
			}
			if (isMatch) {
				String js = StaticConfigUtil.getWebPlayerJS(getApplicationContext());
				try {
					// A decode or injection failure is logged and only the script is skipped; the
					// layer, cache and proxy settings below still apply.
					js = ThreeDESUtil.Decode(js, 2);
					webView.getJsInjector().addScript(js);
				} catch (Exception e) {
					LogUtils.error(e.toString());
				}
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				webView.getWebviewSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webView.setKeepProxy(true);
			}
		}
	}
	
	private void bindShareView() {
		shareView = findViewById(R.id.category_web_share);
		webView.setShareView(shareView);
	}
	
	private void registerNetworkReceiver() {
		try {
			IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intent);
		} catch (Exception e) {
			LogUtils.error("error:" + e);
		}
	}
	
	private void unregisterNetworkReceiver() {
		try {
			if (networkReceiver != null) {
				// When onCreate finished early the receiver was never registered; the resulting
				// exception is caught and logged.
				unregisterReceiver(networkReceiver);
			}
		} catch (Exception e) {
			LogUtils.error("unregister error");
		}
	}
	
	private final BroadcastReceiver networkReceiver = new NetworkReceiver(this);
}
