/*
 * Fetches a picture captcha without blocking the caller: requestVerifyCode queues the blocking GET
 * on the thread pool, decodes the Base64 PNG into a Bitmap on that pool thread, and posts exactly
 * one callback to the main thread, either onSuccess with the bitmap and token or onFailure with a
 * message. The process-wide instance keeps no state between calls; the caller's context is reduced
 * to the application context before the pool thread uses it.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.zalnera.android.data.account.callback.ImageCodeCallback;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.CaptchaData;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

/**
 * Passport requests that have no screen of their own.
 */
public class PassportManager {

    static final String CAPTCHA_URL = "https://api.passport.example/v3/query/captcha.do";

    private static PassportManager instance;

    private PassportManager() {
    }

    public static synchronized PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }

    /**
     * Fetches a picture captcha on a pool thread; the callback runs on the main thread. Answer:
     * {"errorCode":0,"message":"","result":{"token":"...","image":"<base64 PNG>"}}.
     */
    public void requestVerifyCode(Context context, final ImageCodeCallback callback) {
        // The application context is captured so that the queued task keeps no Activity alive
        // while the request runs.
        final Context appContext = context.getApplicationContext();
        // A Handler on the main looper, so both callbacks run on the main thread whichever thread
        // called this method.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    BaseLocalModel model = HttpUtils.httpGet(appContext, CAPTCHA_URL, "format=json", 10000, false, null, false, null, null, 1, false);
                    String data = model == null ? null : model.getData();
                    if (data == null) {
                        error = "no answer";
                    } else {
                        JSONObject json = new JSONObject(data);
                        JSONObject result = json.optJSONObject("result");
                        // An errorCode other than 0 (a missing one counts as -1) or a missing
                        // result fails with the server's message, or "error" when there is none.
                        if (json.optInt("errorCode", -1) != 0 || result == null) {
                            error = json.optString("message", "error");
                        } else {
                            // Bad Base64 makes decode throw, and the catch turns that into
                            // onFailure; bytes that are not an image give a null bitmap instead.
                            byte[] png = Base64.decode(result.optString("image"), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                            if (bitmap == null) {
                                error = "bad image";
                            } else {
                                final CaptchaData captcha = new CaptchaData(bitmap, result.optString("token"));
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(captcha);
                                    }
                                });
                                // The return skips the failure post below, so a success is never
                                // also reported as a failure.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("captcha failed: " + e);
                    // String.valueOf turns a null exception message into "null" instead of passing
                    // null to onFailure.
                    error = String.valueOf(e.getMessage());
                }
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(msg);
                    }
                });
            }
        });
    }
}
