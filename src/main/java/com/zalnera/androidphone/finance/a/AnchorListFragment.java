/*
 * Points the shared web-fragment base at a fixed page through getUrl, and uses the showTitle hook
 * only to install an AnchorLongClickListener on the web view.
 */
package com.zalnera.androidphone.finance.a;

import com.zalnera.androidphone.finance.web.BaseWebFragment;

public class AnchorListFragment extends BaseWebFragment {
    @Override
    protected void showTitle() {
        // Swallow long presses on the web view.
        webView.setOnLongClickListener(new AnchorLongClickListener(this));
    }

    @Override
    protected String getUrl() {
        return "http://finance.example/finance_app/h5/anchor_list/";
    }
}
