/*
 * Page-load callback given to the fragment's web view. Its start and finish hooks are empty, so
 * loading a page triggers no extra work here.
 */
package com.zalnera.androidphone.finance.web;

import com.zalnera.androidphone.web.ShareConfig;

class ContentLoadListener implements ShareConfig {

    final BaseWebFragment fragment;

    ContentLoadListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

}
