/*
 * Keeps a queue of upcoming comments sorted by play point and feeds the due ones to the
 * controller. A 500 ms tick on the UI thread reads the position, resets on a seek, and drains the
 * comments that have come due. When less than half a window remains loaded, the tick asks the
 * worker thread for the next 60 s, and the result comes back to the UI thread to be merged in
 * order. start() must run once before anything else, and stop() ends both the tick and the worker
 * thread.
 */
package com.zalnera.androidphone.danmuv2.sender;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.androidphone.danmaku.DanmakuComment;
import com.zalnera.androidphone.danmaku.DanmakuList;
import com.zalnera.androidphone.danmaku.DanmakuParser;
import com.zalnera.androidphone.danmuv2.controller.DanmuController;
import com.zalnera.androidphone.layout.ChannelVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the danmu of the playing video onto the screen: it loads them from the danmu server a
 * minute ahead of the play position and hands each to the controller when the video reaches its
 * play point (in seconds).
 */
public class DanmuSender {

    private static final String LIST_URL = "http://danmu.example/danmu/v1/list";
    private static final long WINDOW_SECONDS = 60;
    private static final long TICK = 500L;

    private final Context context;
    private final ChannelVideoView player;
    private final DanmuController controller;
    private final String vid;
    private final boolean live;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread thread = new HandlerThread("danmu-sender");
    private Handler worker;

    /** Comments not shown yet, in play point order; touched on the UI thread only. */
    private final List<DanmakuComment> pending = new ArrayList<DanmakuComment>();
    /**
     * End, in seconds, of the loaded range. A value of -1 means nothing is loaded, so the next
     * load starts at the current position.
     */
    private long loadedUntil = -1;
    private boolean loading;
    private long lastPosition = -1;
    /**
     * Raised on every seek reset. A load that returns under an older generation is dropped, so
     * stale comments never enter pending.
     */
    private int generation;
    private volatile boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            long position = currentSeconds();
            // A seek backwards or far forwards starts over from the new position.
            if (lastPosition >= 0 && (position < lastPosition || position - lastPosition > 10)) {
                pending.clear();
                loadedUntil = -1;
                generation++;
            }
            lastPosition = position;
            // Due comments always leave the queue, but only those at most 2 s late are shown. At
            // position 30, a comment at 28 is shown and one at 27 is silently dropped.
            while (!pending.isEmpty() && pending.get(0).playPoint <= position) {
                DanmakuComment comment = pending.remove(0);
                if (comment.playPoint >= position - 2) {
                    controller.addDanmu(comment.content, parseColor(comment.fontColor));
                }
            }
            // A load starts once the position is within 30 s of the loaded end. With loadedUntil
            // at 60, position 31 loads 60 to 120. Only one load runs at a time.
            if (!loading && (loadedUntil < 0 || position + WINDOW_SECONDS / 2 > loadedUntil)) {
                load(loadedUntil < 0 ? position : loadedUntil);
            }
            uiHandler.postDelayed(this, TICK);
        }
    };

    public DanmuSender(Context context, ChannelVideoView player, DanmuController controller, String vid, boolean live) {
        this.context = context.getApplicationContext();
        this.player = player;
        this.controller = controller;
        this.vid = vid;
        this.live = live;
    }

    public void start() {
        thread.start();
        worker = new Handler(thread.getLooper());
        uiHandler.post(tick);
    }

    public void stop() {
        stopped = true;
        uiHandler.removeCallbacks(tick);
        thread.quit();
    }

    private long currentSeconds() {
        // Both player times are divided by 1000, which truncates them to whole seconds.
        return (live ? player.getLiveCurTime() : player.getCurrentPosition()) / 1000;
    }

    private void load(final long from) {
        loading = true;
        final long to = from + WINDOW_SECONDS;
        // Captured now and compared on return, so a seek during the request discards its result.
        final int gen = generation;
        worker.post(new Runnable() {
            @Override
            public void run() {
                final List<DanmakuComment> comments = fetch(from, to);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even for a discarded result, so the next tick can start a fresh
                        // load.
                        loading = false;
                        if (stopped || gen != generation) {
                            return;
                        }
                        // Advanced even when fetch returned null, so a failed window is skipped
                        // rather than retried.
                        loadedUntil = to;
                        if (comments != null) {
                            for (DanmakuComment comment : comments) {
                                insert(comment);
                            }
                        }
                    }
                });
            }
        });
    }

    private void insert(DanmakuComment comment) {
        // Scans back from the end, so in-order batches insert at once. Equal play points keep
        // their arrival order.
        int index = pending.size();
        while (index > 0 && pending.get(index - 1).playPoint > comment.playPoint) {
            index--;
        }
        pending.add(index, comment);
    }

    /**
     * Runs on the worker thread. Times are sent in tenths of a second, as the server counts.
     */
    private List<DanmakuComment> fetch(long from, long to) {
        // For example, the window 60 to 120 is sent as start=600 and end=1200.
        String param = "vid=" + vid + "&live=" + (live ? 1 : 0) + "&start=" + from * 10 + "&end=" + to * 10;
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, LIST_URL, param, 10000, false, null, false,
                    null, null, 1, false);
            if (model == null || TextUtils.isEmpty(model.getData())) {
                return null;
            }
            DanmakuList list = DanmakuParser.parse(model.getData());
            // Any exception, empty body or failed parse gives null, which load treats as no
            // comments.
            return list == null ? null : list.items;
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            // A missing or unparsable colour falls back to white. A value without '#' has one
            // added before parsing.
            return Color.WHITE;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
