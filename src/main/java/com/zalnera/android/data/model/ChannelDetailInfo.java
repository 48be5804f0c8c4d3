/*
 * Extends a channel with the list of videos of its current selection.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/**
 * A channel with the episodes of the current selection.
 */
public class ChannelDetailInfo extends ChannelInfo {
    /**
     * Starts as an empty list, so getVideos is not null unless setVideos is given null.
     */
    private ArrayList<Video> videos = new ArrayList<Video>();

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
