/*
 * Describes a playable video through public fields for id, title, image and slot url, plus a
 * private play code and two flags. The getters and setters of the public fields read and write
 * those same fields, so both ways of access see one value. It inherits Serializable through
 * DetailListItem.
 */
package com.zalnera.android.data.model;

/**
 * A playable video. forceTitle makes the player show title instead of a title built from the
 * channel. A virtual video is played from another site through its play code.
 */
public class Video extends DetailListItem {
    public long vid;
    public String title;
    public String imgUrl;
    public String sloturl;
    public boolean forceTitle;
    private String playCode;
    /**
     * Starts false; a video marked virtual also needs playCode set, since it is played through
     * that code.
     */
    private boolean virtual;
    private boolean entertainment;

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    /**
     * Writes the public imgUrl field; the accessor names differ from the field name, so a search
     * for uses must cover both.
     */
    public void setImageUrl(String imageUrl) {
        this.imgUrl = imageUrl;
    }

    public String getSlotUrl() {
        return sloturl;
    }

    public void setSlotUrl(String slotUrl) {
        this.sloturl = slotUrl;
    }

    public String getPlayCode() {
        return playCode;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isEntertainment() {
        return entertainment;
    }

    public void setEntertainment(boolean entertainment) {
        this.entertainment = entertainment;
    }
}
