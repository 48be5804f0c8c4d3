/*
 * Handles the feedback submit button. It checks the form, reads the selected type label and the
 * two text fields, logs them, and passes buildFeedback(content, contact, title) to submitFeedback.
 * Each failed check shows its own toast and returns before anything is built.
 */
package com.zalnera.androidphone.ui;

import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;

/**
 * 提交按钮事件
 */
class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackActivity activity;
    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A type tab or non-blank issue text is enough. For example, a selected tab with an issue
        // text of two spaces passes, and the spaces are sent as the content, because content is
        // not trimmed.
        if (activity.selectedTypeView == null && TextUtils.isEmpty(activity.issueEditText.getText().toString().trim())) {
            ToastUtil.showShortMsg(activity, R.string.feedback_please_select_or_input);
            return;
        }
        if (TextUtils.isEmpty(activity.contactEditText.getText().toString().trim())) {
            ToastUtil.showShortMsg(activity, R.string.feedback_contact_error);
            return;
        }
        // Network is checked only after both form checks pass.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showShortMsg(activity.getApplicationContext(), R.string.commit_error);
            return;
        }

        String title = "";
        if (activity.selectedTypeView != null) {
            title = title + activity.selectedTypeView.getText();
        }

        String content;
        if (TextUtils.isEmpty(activity.issueEditText.getText())) {
            content = "";
        } else {
            content = activity.issueEditText.getText().toString();
        }

        String contact;
        if (TextUtils.isEmpty(activity.contactEditText.getText())) {
            contact = "";
        } else {
            contact = activity.contactEditText.getText().toString();
        }

        LogUtils.info("devtom feedback => " + title + "," + content + "," + contact);

        // The arguments go in the order content, contact, title, not the order in which the values
        // are read.
        activity.submitFeedback(activity.buildFeedback(content, contact, title));
    }
}
