/*
 * Polls the player every 500 ms on the view's UI queue and pauses or resumes the danmu to match
 * isPlaying(). start() posts the first run, and each run reposts itself.
 */
package com.zalnera.androidphone.danmuv2.sender;

import com.zalnera.androidphone.danmuv2.DanmuView;
import com.zalnera.androidphone.layout.ChannelVideoView;

/**
 * Keeps the danmu moving only while the video plays. It checks twice a second and ends by itself
 * once the danmu layer is closed.
 */
public class DanmuMonitor implements Runnable {

    private static final long INTERVAL = 500L;

    private final DanmuView danmuView;
    private final ChannelVideoView player;

    public DanmuMonitor(DanmuView danmuView, ChannelVideoView player) {
        this.danmuView = danmuView;
        this.player = player;
    }

    public void start() {
        danmuView.post(this);
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop for good; after reattaching, start() must be
        // called again.
        if (!danmuView.isAttachedToWindow()) {
            return;
        }
        boolean playing = player.isPlaying();
        if (playing && danmuView.isPaused()) {
            danmuView.getController().resume();
        } else if (!playing && !danmuView.isPaused()) {
            danmuView.getController().pause();
        }
        danmuView.postDelayed(this, INTERVAL);
    }
}
