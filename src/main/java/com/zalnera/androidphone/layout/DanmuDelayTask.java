/*
 * Opens danmu for the playing video once the fragment is ready. When every needed fragment part is
 * present and a video is playing, it replaces any running DanmuSender with a new one for that
 * video, starts it, and starts a DanmuMonitor that links the danmu view to the video view.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.danmuv2.sender.DanmuMonitor;
import com.zalnera.androidphone.danmuv2.sender.DanmuSender;

/**
 * Runs shortly after the danmu layer opened: starts loading the danmu of the playing video and
 * the monitor that pauses them with the video.
 */
final class DanmuDelayTask implements Runnable {

    final VideoPlayerFragment fragment;

    DanmuDelayTask(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task runs after a delay, so the fragment may have lost its views by then; on return
        // both flags stay unchanged.
        if (!fragment.viewCreated || fragment.danmuController == null || fragment.danmuView == null
                || fragment.videoView == null || fragment.appContext == null) {
            return;
        }
        Video video = fragment.videoView.getVideo();
        if (video == null) {
            return;
        }
        // The flags change only once a video exists to load danmu for.
        fragment.danmuEnabled = true;
        fragment.pendingDanmu = false;
        // The old sender is stopped before it is replaced, so only one loads at a time.
        if (fragment.danmuSender != null) {
            fragment.danmuSender.stop();
        }
        fragment.danmuSender = new DanmuSender(fragment.appContext, fragment.videoView,
                fragment.danmuController, String.valueOf(video.getVid()), fragment.videoView.isLive());
        fragment.danmuSender.start();
        fragment.danmuMonitor = new DanmuMonitor(fragment.danmuView, fragment.videoView);
        fragment.danmuMonitor.start();
    }
}
