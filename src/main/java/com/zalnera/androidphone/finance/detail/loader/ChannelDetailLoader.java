/*
 * Starts channel-detail fetches on ThreadPool and sends the replies through a
 * ChannelDetailHandler, which passes only the newest one to the listener.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;
import android.os.Handler;

import com.zalnera.android.util.ThreadPool;

/**
 * channel detail加载类
 */
public class ChannelDetailLoader {

    ChannelDetailListener listener;

    Handler handler;
    int requestCounter = 0;

    public ChannelDetailLoader() {
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the
        // loader must be built on a thread that has one, and listener calls run there.
        handler = new ChannelDetailHandler(ChannelDetailLoader.this);
        requestCounter = 0;
    }

    public void load(Context context, long vid) {
        // Each load takes the next counter value, which makes replies to earlier loads stale.
        int c = ++requestCounter;
        ThreadPool.add(new ChannelDetailTask(ChannelDetailLoader.this, c, context, vid));
    }

    public void setListener(final ChannelDetailListener l) {
        this.listener = l;
    }

}
