/*
 * Main-thread handler that turns load results for the live detail page into fragment state. It
 * holds the fragment weakly so queued messages do not pin it. For what 1 the obj is a
 * ContentDetail: items are built against the current server time and appended, then the play
 * status is set and playback starts. An empty build, or what 2, reports a request error.
 */
package com.zalnera.androidphone.finance.detail;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DetailMessageHandler extends Handler {


    private WeakReference<FinanceLiveDetailFragment> hostRef;

    public DetailMessageHandler(FinanceLiveDetailFragment fragment) {
        this.hostRef = new WeakReference<FinanceLiveDetailFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && hostRef != null && hostRef.get() != null) {
            FinanceLiveDetailFragment fragment = hostRef.get();
            switch (msg.what) {
                case 1:
                    // A null obj or a non-200 status makes buildDetailItems return null, which
                    // leads to the error path below.
                    ContentDetail info = (ContentDetail) msg.obj;
                    long time = FinanceDetailUtils.currentServerTime();
                    ArrayList<BaseItem> items = FinanceDetailUtils.buildDetailItems(info, time);
                    if (items == null || items.size() == 0) {
                        fragment.onRequestError();
                    } else {
                        fragment.items.addAll(items);
                        // The time used to build the items is also stored on the info and used for
                        // the status, so all three agree. For example, start 1000, end 2000 and
                        // time 1500 give STATUS_PLAYING.
                        info.updateTime = time;
                        fragment.liveInfo = info;
                        fragment.setPlayStatus(FinanceDetailUtils.resolvePlayStatus(info.startTime,
                                info.endTime, time));
                        fragment.playVideo(true);
                        fragment.notifyStarted();
                    }
                    break;
                case 2:
                    fragment.onRequestError();
                    break;
                default:
                    break;
            }
        }
    }
}
