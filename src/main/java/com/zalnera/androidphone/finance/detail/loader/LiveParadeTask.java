/*
 * Worker job that fetches one page of live programs for a LiveProgram's id through DataService. It
 * hands the result to the loader's handler thread, tagged with its request id.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;
import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.util.LogUtils;

import java.util.List;

class LiveParadeTask implements Runnable {
    final LiveParadeLoader loader;
    final Context context;
    final LiveProgram request;
    final int page;
    final int pageSize;
    final int requestId;

    LiveParadeTask(LiveParadeLoader loader, Context context, LiveProgram request, int page, int pageSize, int requestId) {
        this.loader = loader;
        this.context = context;
        this.request = request;
        this.page = page;
        this.pageSize = pageSize;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // A null context or request ends the job without a message, so the listener is never
        // called for that load.
        if (context == null) {
            return;
        }
        if (request == null){
            return;
        }

        final Message m = Message.obtain();
        try {
            // The id becomes a string by concatenation, and page and pageSize pass through
            // unchanged.
            final List<LiveSelection> result = DataService.get(context).getLiveParade("" + request.getId(), page, pageSize);

            // The result is stored on the loader on the handler thread right before the message is
            // handled so the handler reads this load's result when the message arrives.
            m.what = 0;
            m.arg1 = requestId;
            // dispatchMessage runs handleMessage directly inside this posted Runnable, so storing
            // programs and handling the message happen in one step on that thread.
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    loader.programs = result;
                    loader.handler.dispatchMessage(m);
                }
            });
            // Logged after the reply is posted, which may be before it is handled.
            LogUtils.error("get live parade ok");

        } catch (Exception e) {
            // The error uses what 1, which LiveParadeHandler does not act on, so on failure the
            // listener is not called.
            m.what = 1;
            m.arg1 = requestId;
            loader.handler.sendMessage(m);
            LogUtils.error("get live parade error");
        }
    }

}
