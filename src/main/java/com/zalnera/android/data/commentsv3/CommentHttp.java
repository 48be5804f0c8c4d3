/*
 * Helpers for calling a JSON API over HTTP GET. query builds the parameter string, and fetch makes
 * the call synchronously and unwraps the "data" object. request and send each run fetch on a new
 * thread and report the outcome on the main thread through a static main-looper Handler. A null
 * from fetch is the one failure signal both tests. request also hands the data to a DataParser on
 * the background thread, and a null parse result counts as a failure too.
 */
package com.zalnera.android.data.commentsv3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Runs comment API requests off the main thread. Every answer is {"errorCode": 0, "message": "",
 * "data": {...}}; a non-zero errorCode, a missing body or bad JSON counts as a failure.
 */
final class CommentHttp {
    static final String HOST = "https://api.example/comment/v3/";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Turns the unwrapped "data" object into a result on the request's background thread;
     * returning null makes request report onFailure.
     */
    interface DataParser {
        CommentResult parse(JSONObject data);
    }

    private CommentHttp() {
    }

    /**
     * Builds "k1=v1&k2=v2" from key/value pairs, URL-encoding the values and leaving out nulls.
     */
    static String query(String... pairs) {
        StringBuilder builder = new StringBuilder();
        // Pairs are read two at a time and an odd trailing key is dropped; keys go in as given and
        // only values are encoded, e.g. ("a","1","b",null,"c","x y") gives "a=1&c=x+y".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value so the parameter is still sent.
            return value;
        }
    }

    /**
     * Fetches url with param and returns the "data" object, or null when the request failed.
     */
    static JSONObject fetch(Context context, String url, String param) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, url, param, 10000, false, null, false, null, null, 1, false);
            if (model == null || model.getData() == null) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            // A missing errorCode defaults to -1, so an answer without it is treated as a failure.
            if (json.optInt("errorCode", -1) != 0) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // A success without a "data" object yields an empty object rather than null, so
            // callers still see success.
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requests in the background and answers callback (if any) on the main thread.
     */
    static void request(final Context context, final String url, final String param, final int requestCode,
                        final DataParser parser, final CommentCallback callback) {
        // Only the application context is captured by the thread; a null context reaches the HTTP
        // call as null.
        final Context appContext = context == null ? null : context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = fetch(appContext, url, param);
                // Fetch and parse run even when there is no callback; only the main-thread post is
                // skipped.
                final CommentResult result = data == null ? null : parser.parse(data);
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            // The caller's requestCode is echoed back so it can tell which request
                            // failed.
                            callback.onFailure(requestCode);
                        }
                    }
                });
            }
        }, "comment-request").start();
    }

    /**
     * Like request but with no parser: any non-null data counts as success, and failure is always
     * reported with code -1.
     */
    static void send(final Context context, final String url, final String param, final CommentSendCallback callback) {
        final Context appContext = context == null ? null : context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = fetch(appContext, url, param);
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            callback.onSendSuccess();
                        } else {
                            callback.onSendFailure(-1);
                        }
                    }
                });
            }
        }, "comment-send").start();
    }
}
