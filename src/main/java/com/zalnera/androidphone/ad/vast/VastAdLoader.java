/*
 * Answers each loadAd call at once with a "no ad" message sent to a Handler.
 */
package com.zalnera.androidphone.ad.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.AdParam;
import com.zalnera.android.util.LogUtils;

/**
 * Loads VAST ads for one ad request. There is no ad server in this build, so every load ends
 * with "no ad": message MSG_NO_AD (arg1 = ad position) to the result handler.
 */
public class VastAdLoader {

    /** Ads ready: obj is the list of ads, arg1 the ad position. */
    public static final int MSG_ADS_READY = 0;
    /** No ad for the request: arg1 is the ad position. */
    public static final int MSG_NO_AD = 1;

    private final Context context;
    private final AdParam param;
    private final Handler handler;

    public VastAdLoader(Context context, AdParam param, Handler handler) {
        this.context = context;
        this.param = param;
        this.handler = handler;
    }

    /**
     * Reports the result to resultHandler, or to the handler given at construction when it is
     * null.
     */
    public void loadAd(int adPosition, Handler resultHandler) {
        // The per-call handler takes priority. If both handlers are null, nothing is sent and the
        // caller never hears back.
        Handler target = resultHandler != null ? resultHandler : handler;
        LogUtils.debug("adlog: no ad server, position " + adPosition);
        if (target != null) {
            // obtainMessage takes a pooled message aimed at this handler. The message is handled
            // on that handler's looper after loadAd returns, even when the caller is on the same
            // thread.
            Message msg = target.obtainMessage(MSG_NO_AD);
            msg.arg1 = adPosition;
            target.sendMessage(msg);
        }
    }
}
