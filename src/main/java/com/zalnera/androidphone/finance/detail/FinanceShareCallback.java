/*
 * Share callback for FinanceVideoPlayActivity. It ignores OAuth results and, for every share
 * outcome, shows a result toast through ShareHelper using the share type and result code.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareHelper;

class FinanceShareCallback implements ShareCallback {

    final FinanceVideoPlayActivity activity;

    FinanceShareCallback(FinanceVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOAuthResult(int type, String token) {

    }
    @Override
    public void onShareResult(int type, int result, String data) {
        ShareHelper.showResultToast(activity, type, result);
    }

}
