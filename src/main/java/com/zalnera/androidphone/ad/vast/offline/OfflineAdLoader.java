/*
 * Builds ad request parameters for a downloaded video held by a DownloadVideoReceiver. It then
 * either hands ads already cached for that file to the receiver's handler, or starts a load
 * through a new VastAdLoader. The whole run holds DownloadVideoReceiver.lock, so it never overlaps
 * other code that synchronizes on that lock.
 */
package com.zalnera.androidphone.ad.vast.offline;

import android.os.Message;

import com.zalnera.android.ad.AdConfig;
import com.zalnera.android.ad.AdParam;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.store.VastAdStore;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.vast.VastAdLoader;

import java.util.ArrayList;

/**
 * 拉取离线贴片广告广告任务
 */
class OfflineAdLoader implements Runnable {

    final DownloadVideoReceiver receiver;

    OfflineAdLoader(DownloadVideoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        synchronized (DownloadVideoReceiver.lock) {

            // The numeric video id becomes a string by concatenation, so an id of 42 becomes "42".
            String destId = "" + receiver.videoId;

            final long lientTotalSize = receiver.fileSize;
            AdParam adParam = new AdParam(AdConfig.adType, "",
                    destId, "", lientTotalSize);
            adParam.platform = 0;
            adParam.setPositionId("105");
            adParam.fileName = receiver.fileName;
            // The loader is created and stored on the receiver before the cache check, so
            // receiver.adLoader is set even when cached ads answer the request.
            receiver.adLoader = new VastAdLoader(receiver.context, adParam, receiver.handler);
            LogUtils.debug("adlog: loadOfflineAd loadAd");
            VastAdStore mVastAdStore = new VastAdStore();
            ArrayList<VastAd> vastAdList = mVastAdStore.getAds(receiver.context, receiver.fileName, false);
            if (vastAdList != null && vastAdList.size() > 0) {
                // 已有可用的广告，直接交给 handler
                Message msg = new Message();
                // The handler gets what 0 with the cached list as obj, and arg1 carries the shared
                // ad position.
                msg.what = 0;
                msg.obj = vastAdList;
                msg.arg1 = DownloadVideoReceiver.adPosition;
                receiver.handler.sendMessage(msg);
            } else {
                // This branch runs only when the cache is null or empty. The loader was built with
                // the same handler, so its result goes to the same place as cached ads.
                mVastAdStore.markAds(receiver.context, receiver.fileName, true);
                LogUtils.debug("adlog: loadOfflineAd adParam.fileName-- " + adParam.fileName);
                receiver.adLoader.loadAd(DownloadVideoReceiver.adPosition, null);
            }
        }
    }
}
