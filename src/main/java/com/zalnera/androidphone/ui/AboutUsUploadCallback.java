/*
 * Handles log-upload callbacks for AboutUsActivity. A log file report is only logged. Success
 * emails the returned file, or, when that file is null, passes the check_log_failed text to
 * sendLogFileAsync. An error always takes that failure path. Success does nothing once the
 * activity's uploadCanceled flag is set, but errors ignore the flag.
 */
package com.zalnera.androidphone.ui;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.logupload.AboutUsCallback;
import com.zalnera.androidphone.ui.logupload.LogFileInfo;

/**
 * 日志处理相关
 */
class AboutUsUploadCallback implements AboutUsCallback{
    final AboutUsActivity activity;
    AboutUsUploadCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogFile(LogFileInfo logFileInfo) {
        LogUtils.error("Max : "+logFileInfo.fileName);
    }

    @Override
    public void onUploadSuccess(String logFile) {
        if (!activity.uploadCanceled){
            activity.dismissProgress();
            if (logFile == null) {
                activity.sendLogFileAsync(activity,activity.getString(R.string.check_log_failed));
            } else {
                activity.sendLogByEmail(logFile);
            }
        }
    }

    @Override
    public void onUploadError(Exception e) {
        activity.dismissProgress();
        activity.sendLogFileAsync(activity,activity.getString(R.string.check_log_failed));
    }

    @Override
    public void onUploadResult(String result) {
        // Only the exact string "1" counts as success; null or any other value logs the failure
        // line.
        if ("1".equals(result)) {
            LogUtils.error("Max : upload feedback log success!");
        } else {
            LogUtils.error("Max : upload feedback log failure!");
        }
    }
}
