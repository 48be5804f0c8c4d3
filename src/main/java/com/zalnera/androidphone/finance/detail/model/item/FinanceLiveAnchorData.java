package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * One anchor row of a live room detail, filled from the room's producer list. The row shows
 * avatarUrl, name and brief; verified 1 adds the badge, and a username opens the anchor page.
 */
public class FinanceLiveAnchorData extends BaseItem {
    public long id;
    public int status;
    public long startTime;
    public long endTime;
    public String chatRoomId;
    public String name;
    public int type;
    public String username;
    public String avatarUrl;
    public String brief;
    public int verified;
}
