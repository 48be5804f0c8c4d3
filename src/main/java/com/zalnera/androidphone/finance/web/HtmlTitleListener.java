/*
 * Copies the title that the web view reports for the loaded HTML page into the activity's title
 * bar.
 */
package com.zalnera.androidphone.finance.web;

class HtmlTitleListener implements com.zalnera.androidphone.web.TitleListener {

    final WebActivity activity;

    HtmlTitleListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(String title) {
        activity.setTitleText(title);
    }

}
