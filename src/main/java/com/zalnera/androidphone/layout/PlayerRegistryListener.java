/*
 * Turns each watched-seconds report from PlayStatsTracker into a play-time report for the item
 * that the fragment's video view is showing.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayReporter;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayStatsTracker;

/**
 * Reports how long the current item was watched each time a stretch of playback ends.
 */
final class PlayerRegistryListener implements PlayStatsTracker.Listener {

    /** Report type of a watched stretch. */
    private static final int PLAY_TIME_REPORT = 1;

    final VideoPlayerFragment fragment;

    PlayerRegistryListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReport(long playedSeconds) {
        ChannelVideoView videoView = fragment.videoView;
        // Zero or negative durations are dropped, and so are reports that arrive after the view or
        // the context is gone.
        if (playedSeconds <= 0 || videoView == null || fragment.appContext == null) {
            return;
        }
        Video video = videoView.getVideo();
        ChannelInfo channel = videoView.getChannelInfo();
        // The id comes from the video first, then from the channel, and is otherwise an empty
        // string; with no video set, the channel's id is sent.
        String vid = video != null ? String.valueOf(video.getVid())
                : channel != null ? String.valueOf(channel.getVid()) : "";
        // Any exception from building or sending the report is swallowed, so a failed report never
        // propagates into the tracker.
        try {
            PlayReporter reporter = new PlayReporter(fragment.appContext);
            reporter.report(reporter.buildParams(vid, videoView.getTitle(), String.valueOf(playedSeconds),
                    PLAY_TIME_REPORT));
        } catch (Exception ignored) {
        }
    }
}
