/*
 * Renews the stored login token on a pool thread, limited by a last-renewal time kept in its own
 * preferences. refresh checks login state, token, username and the one-day interval on the calling
 * thread. It then sets a shared flag that makes further calls return until the task ends. A
 * successful answer replaces the token in the account preferences and stamps the time, while any
 * failure leaves both unchanged so a later call tries again. init clears the stamp when nobody is
 * logged in.
 */
package com.zalnera.android.data.passport.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Keeps the login token of the signed-in user fresh. The token is renewed at most once a day
 * unless forced: GET v3/login/refresh_token.do?username=&token=, answer
 * {"errorCode":0,"message":"","result":{"token":"..."}}.
 */
public class TokenManager {

    static final String REFRESH_URL = "https://api.passport.example/v3/login/refresh_token.do";
    private static final String PREF_NAME = "token_manager";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long REFRESH_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Volatile, so the reset done on a pool thread is seen by callers on other threads.
     */
    private static volatile boolean refreshing;

    private TokenManager() {
    }

    /**
     * Forgets the refresh time when the stored token belongs to nobody (not logged in).
     */
    public static void init(Context context) {
        if (!AccountPreferences.getLogin(context) || TextUtils.isEmpty(AccountPreferences.getLoginToken(context))) {
            // Removing the stamp makes the first refresh after a login run at once, because last
            // then reads 0.
            prefs(context).edit().remove("refresh_time").commit();
        }
    }

    /**
     * Renews the token on a pool thread when logged in and the last renewal is a day old, or
     * always when force is set.
     */
    public static void refresh(Context context, boolean force) {
        final Context appContext = context.getApplicationContext();
        if (refreshing || !AccountPreferences.getLogin(appContext)) {
            return;
        }
        final String token = AccountPreferences.getLoginToken(appContext);
        final String username = AccountPreferences.getUsername(appContext);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(username)) {
            return;
        }
        // A missing stamp reads 0, so the elapsed time is the whole clock value, far above one
        // day, and the renewal runs.
        long last = prefs(appContext).getLong("refresh_time", 0);
        if (!force && System.currentTimeMillis() - last < REFRESH_INTERVAL) {
            return;
        }
        refreshing = true;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    String param = "username=" + URLEncoder.encode(username, "UTF-8")
                            + "&token=" + URLEncoder.encode(token, "UTF-8") + "&format=json";
                    BaseLocalModel model = HttpUtils.httpGet(appContext, REFRESH_URL, param, 10000, false, null, false, null, null, 1, false);
                    String data = model == null ? null : model.getData();
                    if (data == null) {
                        // No answer leaves the stamp unchanged, so the next call retries; the
                        // finally block still clears the flag.
                        return;
                    }
                    JSONObject json = new JSONObject(data);
                    JSONObject result = json.optJSONObject("result");
                    String newToken = result == null ? null : result.optString("token");
                    // a logout meanwhile must not be undone
                    if (json.optInt("errorCode", -1) == 0 && !TextUtils.isEmpty(newToken)
                            && AccountPreferences.getLogin(appContext)) {
                        AccountPreferences.setLoginToken(appContext, newToken);
                        prefs(appContext).edit().putLong("refresh_time", System.currentTimeMillis()).commit();
                    }
                } catch (Exception e) {
                    LogUtils.error("token refresh failed: " + e);
                } finally {
                    // Runs on every path, including the early return and exceptions, so a failed
                    // renewal does not block later ones.
                    refreshing = false;
                }
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
