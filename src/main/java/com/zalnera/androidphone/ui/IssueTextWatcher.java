/*
 * Text watcher for the feedback issue box that refreshes the activity's character counter after
 * every edit.
 */
package com.zalnera.androidphone.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the "n/100" counter under the issue text.
 */
class IssueTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    IssueTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is the full text length, e.g. 42 characters shows "42/100"; nothing here stops
        // input past 100.
        int length = s == null ? 0 : s.length();
        if (activity.issueCountText != null) {
            activity.issueCountText.setText(length + "/100");
        }
    }
}
