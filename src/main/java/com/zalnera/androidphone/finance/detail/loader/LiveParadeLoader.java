package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;
import android.os.Handler;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.util.ThreadPool;

import java.util.List;

/**
 * 直播预告加载入口类
 */
public class LiveParadeLoader {

    LiveParadeListener listener;

    /**
     * Set on the handler's thread right before each reply is handled; the counter check limits
     * delivery to the latest request.
     */
    List<LiveSelection> programs;

    Handler handler;
    /**
     * Incremented per load so only the newest request's reply is delivered.
     */
    int requestCounter = 0;

    public LiveParadeLoader() {
        // Bound to the constructing thread's looper; create the loader on the thread that should
        // get onLoaded.
        handler = new LiveParadeHandler(LiveParadeLoader.this);
        requestCounter = 0;
    }

    public void load(Context context, LiveProgram request, int page, int pageSize) {
        int c = ++requestCounter;
        ThreadPool.add(new LiveParadeTask(LiveParadeLoader.this, context, request, page, pageSize, c));
    }

    public void setListener(final LiveParadeListener l) {
        this.listener = l;
    }
}
