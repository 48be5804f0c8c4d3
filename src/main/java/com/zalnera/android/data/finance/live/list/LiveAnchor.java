/*
 * Plain serializable holder for an anchor on a live list card; it is like ChatAnchor but also has
 * a description.
 */
package com.zalnera.android.data.finance.live.list;

import java.io.Serializable;

/**
 * An anchor shown on a live list card; type 1 is the host.
 */
public class LiveAnchor implements Serializable {
    public long id;
    public String userName;
    public String nickName;
    public String avatarUrl;
    public String description;
    public int type;
}
