/*
 * Extends a video with a live channel's times, status, name, share slogan and daily schedule. The
 * channel id is the inherited vid, so getId, getVid and the one-argument constructor all refer to
 * the same field.
 */
package com.zalnera.android.data.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A live channel programme; its id is the channel vid. Times are in ms; status follows the
 * detail API (0 before, 1 live, 2 ended).
 */
public class LiveProgram extends Video {
    public long startTime;
    public long endTime;
    public long beginTime;
    public long liveTime;
    public int status;
    /** The channel's schedule, one entry per day. */
    public List<LiveSelection> programs;
    private String name;
    private String shareSlogan;

    public LiveProgram() {
    }

    public LiveProgram(long vid) {
        this.vid = vid;
    }

    public long getId() {
        return vid;
    }

    /**
     * The channel name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title, or the channel name when there is no title.
     */
    public String getDisplayTitle() {
        // TextUtils.isEmpty treats null and "" alike, so an empty title also falls back to the
        // name, which may itself be null.
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getImgUrl() {
        // Reads the same inherited field that getImageUrl returns.
        return imgUrl;
    }

    public String getShareSlogan() {
        return shareSlogan;
    }

    public void setShareSlogan(String shareSlogan) {
        this.shareSlogan = shareSlogan;
    }
}
