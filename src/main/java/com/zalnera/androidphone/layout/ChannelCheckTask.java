package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;

/**
 * Asks the play server whether an episode of a type-2 channel can be played and remembers the
 * answer. When it cannot and the player has not started it, the episode is reported offline.
 */
final class ChannelCheckTask implements Runnable {

    final VideoPlayerFragment fragment;
    final ChannelInfo channelInfo;
    final Video video;

    ChannelCheckTask(VideoPlayerFragment fragment, ChannelInfo channelInfo, Video video) {
        this.fragment = fragment;
        this.channelInfo = channelInfo;
        this.video = video;
    }

    @Override
    public void run() {
        if (fragment.appContext == null) {
            return;
        }
        final boolean available = new PlayFlow(fragment.appContext).isAvailable(channelInfo, video);
        fragment.channelCache.put(channelInfo.getVid(), available);
        if (available || fragment.activity == null) {
            return;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelVideoView videoView = fragment.videoView;
                if (videoView != null && !videoView.isPlayStarted() && videoView.getVideo() != null
                        && videoView.getVideo().getVid() == video.getVid()) {
                    fragment.onPlayError(VideoPlayerFragment.PlayError.EPISODE_OFFLINE);
                }
            }
        });
    }
}
