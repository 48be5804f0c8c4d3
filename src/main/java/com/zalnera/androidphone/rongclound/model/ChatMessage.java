/*
 * Data holder that ChatRoomManager.parseMessage fills from server JSON; missing strings become
 * empty and missing numbers 0.
 */
package com.zalnera.androidphone.rongclound.model;

import java.io.Serializable;

/**
 * One chat room message: who sent it and what it says.
 */
public class ChatMessage extends ChatMessageBase implements Serializable {

    /** Server id of the message; 0 for a local echo that the server has not numbered yet. */
    public long id;
    /**
     * join compares this on the last cached message to decide whether lastMessageId carries over.
     */
    public String roomId;
    public String userId;
    public String userName;
    public String avatarUrl;
    public String content;
    /** Send time in milliseconds. */
    public long timestamp;
}
