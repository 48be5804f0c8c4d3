/*
 * Plain serializable holder of a chat-room anchor, with no parsing or behaviour of its own.
 */
package com.zalnera.android.data.finance.live.chat;

import java.io.Serializable;

/**
 * An anchor of a chat room; type 1 is the host, type 3 a guest.
 */
public class ChatAnchor implements Serializable {
    public long id;
    public String userName;
    public String nickName;
    public String avatarUrl;
    public int type;
}
