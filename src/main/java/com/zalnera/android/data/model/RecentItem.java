/*
 * Pairs a recently watched channel with the video of it last played; both are serializable types,
 * so the pair can be stored or passed as one object.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * A recently watched channel and the video of it last played.
 */
public class RecentItem implements Serializable {
    private ChannelInfo channel;
    private Video video;

    /**
     * Leaves channel and video null until set.
     */
    public RecentItem() {
    }

    public RecentItem(ChannelInfo channel, Video video) {
        this.channel = channel;
        this.video = video;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
