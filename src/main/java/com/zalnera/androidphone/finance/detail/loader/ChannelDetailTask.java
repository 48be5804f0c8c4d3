/*
 * Worker job that fetches channel details for a vid through DataService and sends the outcome to
 * the loader's handler, tagged with its request id.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;
import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.util.LogUtils;

class ChannelDetailTask implements Runnable {
    final ChannelDetailLoader loader;
    final int requestId;
    final Context context;
    final long vid;

    ChannelDetailTask(ChannelDetailLoader loader, int requestId, Context context, long vid) {
        this.loader = loader;
        this.requestId = requestId;
        this.context = context;
        this.vid = vid;
    }

    @Override
    public void run() {
        Message m = Message.obtain();
        // Set before the try, so both the success message and the error message carry the id that
        // the handler checks.
        m.arg1 = requestId;
        try {
            ChannelListInfo info = DataService.get(context).getChannelDetailByVid(vid);
            if (info != null) {
                m.what = 1;
                m.obj = info;
                loader.handler.sendMessage(m);
                // Returning here keeps the same Message from being sent a second time as an error.
                return;
            }
        } catch (Exception e) {
            // An exception is logged and falls through to the error message, just like a null
            // result.
            LogUtils.error("get detail error");
        }

        m.what = 2;
        loader.handler.sendMessage(m);
    }
}
