/*
 * A tap on the fragment's network-error page calls loadContent, which rechecks the network and
 * reloads the page.
 */
package com.zalnera.androidphone.finance.web;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BaseWebFragment fragment;

    RetryClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadContent();
    }

}
