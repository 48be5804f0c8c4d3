/*
 * Wraps one RequestHelper.request call in a Runnable so it can run on a background thread. The
 * outcome goes to the optional RequestCallback as one of several typed methods. A null response is
 * reported as an unknown error, and every caught failure except ServerException is also logged.
 * The fields are set once in the constructor and are only read in run.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import com.zalnera.sdk.passport.RequestCallback;

// 在后台执行请求，并通过回调返回结果或异常
final class AsyncRequest implements Runnable {

    final Context context;
    final String url;
    final Bundle params;
    final Bundle extras;
    final String action;
    final int mode;
    final RequestCallback callback;

    AsyncRequest(Context context, String url, Bundle params, Bundle extras, String action, int mode, RequestCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.extras = extras;
        this.action = action;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Runs on whichever thread executes this Runnable, so the callback methods are also
            // invoked on that thread.
            HttpResponse resp = RequestHelper.request(context, url, params, extras, action, mode);
            // A null response with no exception is still reported as a failure, passing a new
            // Exception with no message to onUnknownError.
            if (resp == null) {
                if (callback != null) callback.onUnknownError(new Exception());
                Logger.errorLog("requestAsync resp == null ");
            } else {
                if (callback != null) callback.onSuccess(resp);
            }
        } catch (NetworkException e) {
            if (callback != null) callback.onApiError(e);
            Logger.logException("requestAsync error: " + e, e);
        } catch (MalformedURLException e) {
            if (callback != null) callback.onMalformedUrl(e);
            Logger.logException("requestAsync error: " + e, e);
        } catch (SocketTimeoutException e) {
            if (callback != null) callback.onReadTimeout(e);
            Logger.logException("requestAsync error: " + e, e);
        } catch (ConnectTimeoutException e) {
            if (callback != null) callback.onConnectTimeout(e);
            Logger.logException("requestAsync error: " + e, e);
        } catch (IOException e) {
            if (callback != null) callback.onIoError(e);
            Logger.logException("requestAsync error: " + e, e);
        } catch (ServerException e) {
            if (callback != null) callback.onServerError(e);
        } catch (Exception e) {
            if (callback != null) callback.onUnknownError(e);
            Logger.logException("requestAsync error: " + e, e);
        }

    }
}
