/*
 * Page-load callback given to the activity's web view. Its start and finish hooks do nothing.
 */
package com.zalnera.androidphone.finance.web;

import com.zalnera.androidphone.web.ShareConfig;

class PageLoadListener implements ShareConfig {

    final WebActivity activity;

    PageLoadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

}
