/*
 * Runs the player fragment's timed UI work on the main thread, chosen by message code. The
 * fragment is held weakly and checked for a created view before each message, so messages that
 * arrive after the view is torn down do nothing.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ppfinance.androidphone.R;

import java.lang.ref.WeakReference;

/**
 * Messages of the player fragment: 1 is the once-a-second refresh while the fragment is
 * resumed, 2 to 6 show the tips (next recommendation, wait, login-to-watch, download and buy),
 * 20 hides the block tip.
 */
final class UiHandler extends Handler {

    static final int MSG_TICK = 1;
    static final int MSG_NEXT_TIP = 2;
    static final int MSG_WAIT_TIP = 3;
    static final int MSG_DUBI_TIP = 4;
    static final int MSG_DOWNLOAD_TIP = 5;
    static final int MSG_BUY_TIP = 6;
    static final int MSG_HIDE_BLOCK_TIP = 20;

    private final WeakReference<VideoPlayerFragment> fragmentRef;

    UiHandler(VideoPlayerFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<VideoPlayerFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoPlayerFragment fragment = fragmentRef.get();
        // Returning here also ends the tick chain, because the tick case below is the only place
        // in this class that sends MSG_TICK again.
        if (fragment == null || !fragment.viewCreated) {
            return;
        }
        switch (msg.what) {
            case MSG_TICK:
                // The remaining time is refreshed only while the recommendation view is visible,
                // but the tick keeps running either way.
                if (fragment.recView != null && fragment.recView.getVisibility() == View.VISIBLE) {
                    fragment.updateRecTime();
                }
                // Each tick queues the next one a second later, so a single MSG_TICK starts a
                // refresh every second until the view is gone or the messages are removed.
                sendEmptyMessageDelayed(MSG_TICK, 1000);
                break;
            case MSG_NEXT_TIP:
                fragment.showNextRecommend();
                break;
            case MSG_WAIT_TIP:
                fragment.showWaitTip();
                break;
            case MSG_DUBI_TIP:
                fragment.showDubiBuyTip();
                break;
            case MSG_DOWNLOAD_TIP:
                fragment.showDownloadBuyTip();
                break;
            case MSG_BUY_TIP:
                fragment.showBuyDipTip();
                break;
            case MSG_HIDE_BLOCK_TIP:
                if (fragment.rootView != null) {
                    // The tip is looked up each time rather than cached, and a layout without it
                    // is ignored.
                    View tip = fragment.rootView.findViewById(R.id.block_tip);
                    if (tip != null) {
                        tip.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
