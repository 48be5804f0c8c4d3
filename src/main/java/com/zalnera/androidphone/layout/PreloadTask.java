/*
 * Fetches the recommendation list for the current channel and video through PlayFlow, then hands
 * it to the fragment on the UI thread and reports it as shown if asked.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RecommendPlayList;
import com.zalnera.android.data.model.Video;

/**
 * Loads what to recommend after the last episode while it plays, so the list is ready at the
 * end; the list can be reported as shown.
 */
final class PreloadTask implements Runnable {

    final VideoPlayerFragment fragment;
    /**
     * When true, the loaded list is also passed to reportPlayList after it is stored.
     */
    final boolean report;

    PreloadTask(VideoPlayerFragment fragment, boolean report) {
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public void run() {
        ChannelVideoView videoView = fragment.videoView;
        // The view, the context and the activity are all checked before loading; if any of them is
        // missing, nothing is loaded.
        if (videoView == null || fragment.appContext == null || fragment.activity == null) {
            return;
        }
        ChannelInfo channelInfo = videoView.getChannelInfo();
        Video video = videoView.getVideo();
        final RecommendPlayList list = new PlayFlow(fragment.appContext).loadRecommend(channelInfo, video);
        // A null result leaves the fragment's previous playList untouched and reports nothing.
        if (list == null) {
            return;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.playList = list;
                if (report) {
                    fragment.reportPlayList(list);
                }
            }
        });
    }
}
