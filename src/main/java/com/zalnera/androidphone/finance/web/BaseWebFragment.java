/*
 * Base fragment that shows one web page from a URL supplied by a subclass, or a network-error page
 * with tap-to-retry when no network is available. The layout is inflated once and kept in
 * rootView2, so when the view is re-created the same web view is reused and only showTitle runs
 * again. Both the first inflation and RetryClickListener load the page through loadContent. Pause
 * and resume are forwarded to the web view.
 */
package com.zalnera.androidphone.finance.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.finance.base.BaseFragment;
import com.zalnera.androidphone.web.CommonWebView;

/**
 * 网页Fragment基类
 */
public abstract class BaseWebFragment extends BaseFragment {

    protected CommonWebView webView;
    protected View rootView2;
    protected View emptyView;

    protected abstract void showTitle();
    protected abstract String getUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when rootView2 is null keeps the loaded page when the view is re-created;
        // the URL is loaded only on this first pass.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.finance_web_fragment_layout, null);
            initWebView();
        }
        showTitle();
        return rootView2;
    }

    private void initWebView() {
        webView = (CommonWebView) rootView2.findViewById(R.id.webView);
        webView.setToolBarShow(false);

        // The empty view must exist before loadContent, because loadContent toggles its
        // visibility.
        initEmptyView();

        loadContent();
    }

    private void initEmptyView() {
        emptyView = rootView2.findViewById(R.id.empty_page);
        ImageView image = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView text = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyView.setOnClickListener(new RetryClickListener(this));
        image.setImageResource(R.drawable.finance_network_error);
        text.setText("网络无法连接，请检查网络设置");
        emptyView.setVisibility(View.GONE);
    }

    final void loadContent() {
        // Without network the web view is hidden and the error page is shown; tapping the error
        // page calls this method again.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            showEmptyState(false);
            if (webView != null) {
                webView.loadUrlWithListener(getUrl(), new ContentLoadListener(this));
            }
        } else {
            showEmptyState(true);
        }
    }

    private void showEmptyState(boolean empty) {
        if (empty) {
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

}
