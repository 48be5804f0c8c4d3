/*
 * Plain serializable holder of a followable anchor. FollowDao copies its fields into a follow row
 * and keys that row by this id together with the follower's username.
 */
package com.zalnera.android.data.follow.model.bean;

import java.io.Serializable;

/**
 * An anchor (content producer) the user can follow; follows are keyed by userName.
 */
public class Producer implements Serializable {
    public long id;
    public String userName;
    public String name;
    public String icon;
    public String description;
    public int type;
}
