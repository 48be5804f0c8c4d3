/*
 * Share callback for a ControllerBase panel: OAuth results are only logged, and a finished share
 * shows a short success or failure toast.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.share.ShareCallback;

/**
 * Result of a share started from the panel; code 0 is success, a cancel says nothing.
 */
class ShareListener implements ShareCallback {

    final ControllerBase controller;

    ShareListener(ControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void onOAuthResult(int targetId, String data) {
        LogUtils.info("share oauth " + targetId + ": " + data);
    }

    @Override
    public void onShareResult(int targetId, int responseCode, String message) {
        // The match is exact and case-sensitive; a null message does not count as a cancel and
        // still gets a toast.
        if ("CANCELLED".equals(message)) {
            return;
        }
        if (controller.getContext() != null) {
            ToastUtil.showShortMsg(controller.getContext(), responseCode == 0 ? "分享成功" : "分享失败");
        }
    }
}
