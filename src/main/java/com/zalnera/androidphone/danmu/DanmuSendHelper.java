/*
 * Sends a danmu with one GET queued on the ThreadPool. The parameters are the text, the video id,
 * the live flag, the play point, and the stored account name and login token. The "err" field of
 * the JSON answer decides success, which goes to the optional callback on that same worker thread.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Sends the user's danmu to the danmu server in the background.
 */
public final class DanmuSendHelper {

    private static final String SEND_URL = "https://danmu.example/danmu/v1/send";

    /**
     * Told on the worker thread whether the server took the danmu.
     */
    public interface SendCallback {
        void onSent(boolean success);
    }

    private DanmuSendHelper() {
    }

    /**
     * playPoint is the play position in tenths of a second; for live it is the wall clock.
     */
    public static void send(Context context, final String content, final String vid, final boolean live,
                            final long playPoint, final SendCallback callback) {
        // context must be non-null: it is dereferenced here on the caller's thread before any work
        // is queued.
        final Context appContext = context.getApplicationContext();
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    String param = "vid=" + vid + "&live=" + (live ? 1 : 0) + "&play_point=" + playPoint
                            + "&content=" + encode(content)
                            + "&username=" + encode(AccountPreferences.getUsername(appContext))
                            + "&token=" + encode(AccountPreferences.getLoginToken(appContext));
                    BaseLocalModel model = HttpUtils.httpGet(appContext, SEND_URL, param, 10000, false, null,
                            false, null, null, 1, false);
                    // Success needs a body that parses as JSON with "err" equal to 0. A missing
                    // "err" counts as -1, and any exception leaves success false.
                    success = model != null && model.getData() != null
                            && new JSONObject(model.getData()).optInt("err", -1) == 0;
                } catch (Exception ignored) {
                }
                if (callback != null) {
                    callback.onSent(success);
                }
            }
        });
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        // Null becomes an empty parameter value instead of throwing.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
