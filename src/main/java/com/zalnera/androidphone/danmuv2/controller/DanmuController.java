/*
 * Forwards everything to its DanmuView. Own comments are queued in white with a frame, ahead of
 * others. Server comments are queued in their own colour behind them. pause, resume, isPaused and
 * clear pass straight through.
 */
package com.zalnera.androidphone.danmuv2.controller;

import com.zalnera.androidphone.danmuv2.DanmuView;

/**
 * Feeds a {@link DanmuView}: new comments are queued on it, and it can be paused with the video.
 */
public class DanmuController {

    private final DanmuView view;

    public DanmuController(DanmuView view) {
        this.view = view;
    }

    /**
     * Shows a comment the user just sent; own comments are drawn with a frame.
     */
    public void addDanmu(String text, boolean live) {
        // Marked own, so this comment is never dropped by the queue cap.
        view.add(text, 0xFFFFFFFF, true);
    }

    /**
     * Shows a comment from the server in its colour.
     */
    public void addDanmu(String text, int color) {
        view.add(text, color, false);
    }

    public void pause() {
        view.setPaused(true);
    }

    public void resume() {
        view.setPaused(false);
    }

    public boolean isPaused() {
        return view.isPaused();
    }

    public void clear() {
        view.clear();
    }
}
