/*
 * Worker job that runs a StarInfoRequest for one id on the pool thread and sends the result to the
 * loader's handler, tagged with its request id.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;
import android.os.Message;

import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.android.data.fans.StarInfoRequest;

/**
 * StarInfoRequest task
 */
class ProgramDetailTask implements Runnable {
    final ProgramDetailLoader loader;
    final Context context;
    final String vid;
    final int requestId;

    ProgramDetailTask(ProgramDetailLoader loader, Context context, String vid, int requestId) {
        this.loader = loader;
        this.context = context;
        this.vid = vid;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        StarInfoRequest request = new StarInfoRequest(context, vid);
        // execute returns the result directly, and with no try block here, an exception from it
        // ends run without sending any message.
        StarBase data = request.execute();

        Message m = Message.obtain();
        m.arg1 = requestId;
        // A null result becomes an error message (what 2), and anything else is sent as what 1
        // with the data in obj.
        if (data == null) {
            m.what = 2;
            loader.handler.sendMessage(m);
        } else {
            m.what = 1;
            m.obj = data;
            loader.handler.sendMessage(m);
        }

    }
}
