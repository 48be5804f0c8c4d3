/*
 * Starts WebActivity with the common-issues address and a page title, passed as string extras; the
 * extra keys must match what WebActivity reads.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.finance.web.WebActivity;

/**
 * Opens the common-issues page in the app's web screen.
 */
class CommonIssueClickListener implements View.OnClickListener {

    static final String COMMON_ISSUE_URL = "http://app.example/feedback/faq.html";

    final FeedbackActivity activity;

    CommonIssueClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The keys are plain strings, so a typo here goes unnoticed when compiling.
        intent.putExtra("finance.web_intent_extra_url", COMMON_ISSUE_URL);
        intent.putExtra("finance.web_intent_extra_title", "常见问题");
        activity.startActivity(intent);
    }
}
