/*
 * Adds to a channel its introduction, playlist, slot url and share slogan. The playlist starts
 * empty, so callers can iterate it without a null check until setVideoList replaces it.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel with its playlist. vt "3" marks a single video without a playlist.
 */
public class ChannelListInfo extends ChannelInfo {
    public String vt;
    /**
     * Null unless filled; ShareInfo implements Serializable because a field of this serializable
     * channel must be serializable for the channel to be written out.
     */
    public ShareInfo shareInfo;
    private String content;
    private String sloturl;
    private ArrayList<Video> videoList = new ArrayList<Video>();

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videoList = videoList;
    }

    /**
     * The introduction text.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSloturl() {
        return sloturl;
    }

    public void setSloturl(String sloturl) {
        this.sloturl = sloturl;
    }

    public static class ShareInfo implements Serializable {
        public String slogan;
    }
}
