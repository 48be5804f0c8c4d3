/*
 * Gives the shared web-fragment base a fixed article-list page through getUrl and leaves the
 * showTitle hook empty.
 */
package com.zalnera.androidphone.finance.b;

import com.zalnera.androidphone.finance.web.BaseWebFragment;

public class ArticleListFragment extends BaseWebFragment {
    @Override
    protected void showTitle() {
    }

    @Override
    protected String getUrl() {
        return "http://finance.example/finance_app/h5/article_list/";
    }
}
