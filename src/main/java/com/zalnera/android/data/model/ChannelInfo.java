/*
 * Describes one channel through public status fields used for display and private values behind
 * accessors. It implements Serializable so a channel can be passed whole between screens or
 * stored, and subclasses add their video lists on top.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * A channel (album, series or programme). type "2" and "3" are episodic; vsValue "3" means the
 * series is complete (vsTitle is then the episode count), "4" that it is running (vsTitle is the
 * latest episode). contype 0 is long-form content.
 */
public class ChannelInfo implements Serializable {
    /**
     * Compared as text, so the episodic and status values must arrive as exact strings such as
     * "3", not as numbers.
     */
    public String vsValue;
    public String vsTitle;
    public int contype;
    public boolean mIsCloudPlay;
    public boolean mIsTribeCloudPlay;
    private long vid;
    private long siteid;
    private String title;
    private String type;
    private String imgurl;
    private String playCode;

    public ChannelInfo() {
    }

    /**
     * Builds a channel known only by its id; title, type and the other strings stay null, and
     * siteid stays 0, which marks own content.
     */
    public ChannelInfo(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    /**
     * Id of the source site for content taken from another site; 0 for own content.
     */
    public long getSiteid() {
        return siteid;
    }

    public void setSiteid(long siteid) {
        this.siteid = siteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPlayCode() {
        return playCode;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }
}
