/*
 * Keeps one favourite or subscription as a plain record of public fields with no methods. It
 * inherits Serializable through BaseModel, so the whole entry can be stored or passed at once.
 */
package com.zalnera.android.data.model;

/**
 * A favourite (or subscription) of the user, stored locally and synced under syncKey.
 * flags: bit 8 and bit 4 pick the corner badge; status 1 means the series is complete.
 */
public class FavoriteItem extends BaseModel {
    public String id;
    public String vid;
    public String uuid;
    public String username;
    public String groupName;
    public String syncKey;
    public String flag;
    public String categoryType;
    public String columnType;
    public String title;
    public String subtitle;
    public String subTitle;
    /** Title of the last watched episode. */
    public String lastTitle;
    public String imageUrl;
    public String videoType;
    public String mark;
    public String score;
    public String duration;
    public String catalog;
    public String actText;
    /**
     * A bit set, so each badge bit has to be tested with a mask; comparing the whole value would
     * miss entries that have other bits set as well.
     */
    public int flags;
    public int status;
    public int episodeCount;
}
