/*
 * Sends a usage report on its own thread. It encodes ten LoginInfo fields into one query string
 * and passes it to HttpUtils.httpGet. The result is ignored and any failure is only logged.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;

import com.zalnera.android.data.model.LoginInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends one session usage report (login, logout) to the usage API, off the UI thread.
 */
class LoginSubmitTask extends Thread {

    static final String SUBMIT_URL = "http://api.finance.vendor.example/usage/login";

    final Context context;
    final LoginInfo info;

    LoginSubmitTask(Context context, LoginInfo info) {
        // Keeps the application context, so the thread does not hold the activity that created it.
        this.context = context.getApplicationContext();
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // Runs on this thread, so a slow server delays only this task.
            HttpUtils.httpGet(context, SUBMIT_URL, buildParams(info), 10000, false, null, false, null, null, 1, false);
        } catch (Exception e) {
            LogUtils.error("login info submit failed: " + e);
        }
    }

    /**
     * The keys always appear in this fixed order. For example, user name "a b" begins the string
     * with "username=a+b&uuid=...".
     */
    static String buildParams(LoginInfo info) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        append(sb, "username", info.getUserName());
        append(sb, "uuid", info.getUuid());
        append(sb, "key", info.getKey());
        append(sb, "version", info.getVersion());
        append(sb, "loginfromtime", info.getLoginFromTime());
        append(sb, "loginduration", info.getLoginDuration());
        append(sb, "usetime", info.getUseTime());
        append(sb, "playduration", info.getPlayDuration());
        append(sb, "downloadduration", info.getDownloadDuration());
        append(sb, "uploadduration", info.getUploadDuration());
        return sb.toString();
    }

    /**
     * The first pair gets no leading '&'. A null value is sent as an empty one, such as "key=", so
     * every key is always present.
     */
    private static void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        // URLEncoder uses form encoding, so spaces become '+' and characters such as '&' or '='
        // inside a value are escaped.
        sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
