/*
 * Runs StarInfoRequest lookups on ThreadPool and lets its ProgramDetailHandler pass only the
 * newest reply to the listener.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.content.Context;

import com.zalnera.android.util.ThreadPool;

/**
 * StarInfoRequest loader, executed in work thread
 */
public class ProgramDetailLoader {
    int requestCounter;

    ProgramDetailListener listener;
    ProgramDetailHandler handler;

    public ProgramDetailLoader() {
        requestCounter = 0;
        // Handler's no-argument constructor binds to this thread's Looper, so the loader must be
        // created on a thread that has one.
        handler = new ProgramDetailHandler(ProgramDetailLoader.this);
    }

    public void load(Context context, String program) {
        // The program string is handed to the task as its vid, together with the new request id.
        int c = ++requestCounter;
        ThreadPool.add(new ProgramDetailTask(ProgramDetailLoader.this, context, program, c));
    }

    public void setListener(ProgramDetailListener listener) {
        this.listener = listener;
    }
}
