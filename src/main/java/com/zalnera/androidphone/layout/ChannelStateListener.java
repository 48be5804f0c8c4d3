/*
 * The fragment's play state lives in fields of VideoPlayerFragment that this listener writes
 * directly (hasCompleted, buyTipShown, statusCode, playStartTime). Its views may still be null, so
 * each one is checked before use. Tips are not drawn here: MSG_NEXT_TIP, MSG_BUY_TIP and
 * MSG_DUBI_TIP go to the fragment's handler, which shows them later. The view calls
 * onPlayItemChanged before it starts a new item, so each item's per-item flags are reset before
 * any of its state or position events arrive.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;

/**
 * Turns player events into the fragment's screens: hides old tips and the recommendation page
 * for a new item, offers the next recommendation shortly before the end, plays on or shows the
 * recommendation page at the end, asks to buy when a trial is over and shows errors. It also
 * times the stretches of playback for the play statistics.
 */
final class ChannelStateListener implements ChannelVideoView.IStateChangeListener {

    /** The next recommendation is offered this long before the end. */
    private static final int NEXT_TIP_BEFORE_END = 15000;

    /**
     * The fragment whose fields and views this listener reads and changes; it is never replaced
     * after construction.
     */
    final VideoPlayerFragment fragment;
    /**
     * Keeps MSG_NEXT_TIP to at most one send per item; onPlayItemChanged clears it.
     */
    private boolean nextTipSent;

    ChannelStateListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayItemChanged(ChannelVideoView.PlayItem item) {
        // The new item has sent no next tip, has not completed and has had no buy tip yet.
        nextTipSent = false;
        fragment.hasCompleted = false;
        fragment.buyTipShown = false;
        fragment.clearPendingMessages();
        if (fragment.recView != null) {
            fragment.recView.setVisibility(View.GONE);
        }
        if (fragment.errorContainer != null) {
            fragment.errorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // statusCode is stored before postUiUpdate so that the update sees the new state.
        fragment.statusCode = state;
        fragment.postUiUpdate();
        // Any state other than PLAYING ends the timed stretch, including PREPARING, PAUSED and
        // COMPLETED, so each onStart is followed by one onStop.
        if (fragment.playStatsTracker != null) {
            if (state == ChannelVideoView.STATE_PLAYING) {
                fragment.playStatsTracker.onStart();
            } else {
                fragment.playStatsTracker.onStop();
            }
        }
        if (state == ChannelVideoView.STATE_PLAYING) {
            // 0 means not yet set, so only the first PLAYING state records the time; later pauses
            // and resumes keep it.
            if (fragment.playStartTime == 0) {
                fragment.playStartTime = System.currentTimeMillis();
            }
            if (fragment.errorContainer != null) {
                fragment.errorContainer.setVisibility(View.GONE);
            }
            // Danmu is set up the first time playback runs in full mode, and only while it is not
            // yet enabled.
            if (fragment.controller != null && fragment.controller.isFullMode() && !fragment.danmuEnabled) {
                fragment.initDanmu();
            }
        } else if (state == ChannelVideoView.STATE_COMPLETED) {
            fragment.hasCompleted = true;
            fragment.stopAudioAnimation();
            // With auto play on and a next item, the next item starts and the recommendation page
            // is not shown.
            if (fragment.autoPlayEnabled && fragment.videoView.hasNext()) {
                fragment.videoView.playNext();
            } else if (fragment.recView != null) {
                fragment.recView.setVisibility(View.VISIBLE);
                fragment.updateRecommendView();
                fragment.updateRecTime();
            }
        }
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
    }

    @Override
    public void onPositionChanged(int position, int duration) {
        // Example: duration 60000 and position 45000 leave 15000, which is not more than
        // NEXT_TIP_BEFORE_END, so the tip is sent. Items of 15000 ms or less never get it, nor do
        // items that have a next one, because those play on.
        if (!nextTipSent && duration > NEXT_TIP_BEFORE_END && duration - position <= NEXT_TIP_BEFORE_END
                && !fragment.videoView.hasNext()) {
            nextTipSent = true;
            fragment.handler.sendEmptyMessage(UiHandler.MSG_NEXT_TIP);
        }
    }

    /**
     * && binds tighter than ||, so a live item always gets MSG_BUY_TIP, while other items get it
     * only when appContext is set and the account is logged in, and MSG_DUBI_TIP otherwise. The
     * view calls this again whenever its surface is made anew after a trial has ended.
     */
    @Override
    public void onTrialEnd() {
        // A paid live program goes to the buy panel (showBuyDipTip's live branch) whoever watches.
        if (fragment.videoView.isLive()
                || fragment.appContext != null && AccountPreferences.getLogin(fragment.appContext)) {
            fragment.handler.sendEmptyMessage(UiHandler.MSG_BUY_TIP);
        } else {
            fragment.handler.sendEmptyMessage(UiHandler.MSG_DUBI_TIP);
        }
    }

    @Override
    public void onError(int code) {
        // Error codes come from ChannelVideoView, such as ERROR_NO_URL, ERROR_PLAYER or
        // ERROR_NO_NETWORK.
        fragment.setPlayErrorCode(code);
    }

    @Override
    public void onDisplayReady() {
        fragment.onDisplayReady();
    }
}
