/*
 * Web page screen configured by Intent extras for the title mode, the URL and the share option.
 * initContent wires up the web view, the error page, the back controls and the toolbar, then loads
 * the URL through inflateContentView. When no network is available, a tap-to-reload error page is
 * shown instead. Back presses step through web history before closing the activity. With sharing
 * enabled, a toolbar item opens a ShareDialog filled from the page's current URL and title.
 */
package com.zalnera.androidphone.finance.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.ui.share.ShareContentFactory;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.web.CommonWebView;
import com.zalnera.androidphone.web.NativeContext;

/**
 * 网页视图
 */
public class WebActivity extends BaseBarActivity {

    private CommonWebView webView;
    private int viewFrom;
    private String url;
    private View emptyLayout;
    /**
     * String flag read from the Intent; only the exact value "1" adds the share menu item.
     */
    private String isShare;
    private ShareDialog shareDialog;
    private View backView;

    @Override
    protected int getLayoutId() {
        return R.layout.finance_web_activity_layout;
    }

    @Override
    protected void initContent() {
        webView = (CommonWebView) findViewById(R.id.webView);
        webView.setToolBarShow(false);

        initEmptyView();

        // 解析Intent参数
        Intent intent = getIntent();
        if (intent != null) {
            // The title flags arrive as strings and are parsed to ints with 1 passed as the
            // fallback.
            int isShowTitle = ParseUtil.parseInt(intent.getStringExtra("finance.web_intent_extra_isShowTitle"), 1);
            if (isShowTitle == 0) {// 不显示标题
                setTitleText("");
            } else {
                int isShowHtmlTitle = ParseUtil.parseInt(intent.getStringExtra("finance.web_intent_extra_isShowHtmlTitle"), 1);
                // Both modes set the title supplied by the app first; mode 1 also lets the page's
                // HTML title replace it when it is received. Any other value leaves the title
                // unchanged.
                switch (isShowHtmlTitle) {
                    case 0:// 显示APP标题
                        setTitleText(intent.getStringExtra("finance.web_intent_extra_title"));
                        break;
                    case 1:// 显示HTML网页标题
                        setTitleText(intent.getStringExtra("finance.web_intent_extra_title"));
                        webView.setWebViewReceivedTitleListener(new HtmlTitleListener(this));
                        break;
                }
            }

            viewFrom = intent.getIntExtra("finance.web_intent_extra_viewFrom", 0);
            url = intent.getStringExtra("finance.web_intent_extra_url");
            isShare = intent.getStringExtra("finance.web_intent_extra_isShare");
        }

        backView = findViewById(R.id.content_back);

        // 按照URL判断是否隐藏标题栏
        if (!TextUtils.isEmpty(url) && url.contains("http://finance.example/finance_app/h5/anchor_info/")) {
            backView.setVisibility(View.VISIBLE);
            getToolbar().setVisibility(View.GONE);
            backView.setOnClickListener(new BackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
            getToolbar().setVisibility(View.VISIBLE);
        }

        getToolbar().setNavigationIcon(R.drawable.finance_back);
        getToolbar().setNavigationOnClickListener(new NavBackClickListener(this));

        inflateContentView();

        // The web view receives this activity and the start URL as its native context, set after
        // loading has begun.
        NativeContext context = new NativeContext();
        context.context = this;
        context.url = url;
        webView.setNativeContext(context);
    }

    private void initEmptyView() {
        emptyLayout = findViewById(R.id.empty_layout);
        View page = findViewById(R.id.empty_page);
        ImageView image = (ImageView) page.findViewById(R.id.empty_image);
        TextView text = (TextView) page.findViewById(R.id.empty_text);
        page.setOnClickListener(new ReloadClickListener(this));
        image.setImageResource(R.drawable.finance_network_error);
        text.setText("网络无法连接，请检查网络设置");
        page.setVisibility(View.VISIBLE);
    }

    final void inflateContentView() {
        // Without network the web view is hidden and the error page is shown; ReloadClickListener
        // calls this method again on tap.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showEmptyState(false);
            if (webView != null) {
                webView.loadUrlWithListener(url, new PageLoadListener(this));
            }
        } else {
            showEmptyState(true);
        }
    }

    private void showEmptyState(boolean empty) {
        if (empty) {
            webView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If goBack reports false, the default back behaviour closes the activity.
        if (!webView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is filled only when isShare is exactly "1"; a null or any other value leaves it
        // empty.
        if ("1".equals(isShare)) {
            addShareMenuItem(menu);
        }
        return true;
    }

    private void addShareMenuItem(Menu menu) {
        // 4096 为分享菜单项的ID
        menu.add(Menu.NONE, 4096, 0, "分享")
                .setIcon(R.drawable.finance_share_selector);
        // Index 0 is the share item, because it is the only item this menu receives.
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Toolbar menu taps are routed to MenuItemClickListener, which matches ID 4096.
        getToolbar().setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    final void showShareDialog() {
        // Shares the URL currently shown, not the start URL, with plt=app removed after either &
        // or ?. Example: page?id=7&plt=app becomes page?id=7.
        String url = webView.getUrl().replace("&plt=app", "").replace("?plt=app", "");
        ShareData data = ShareContentFactory.createTextShare(this, webView.getWebTitle(), url, null, "我正在示例应用看：" + webView.getWebTitle() + " 你也来看吧！");
        // The dialog is created once with its callback; later shares only swap in new data.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(WebActivity.this, data, new ShareCallbackListener(this));
        } else {
            shareDialog.setShareInfo(data);
        }
        shareDialog.show();
    }

}
