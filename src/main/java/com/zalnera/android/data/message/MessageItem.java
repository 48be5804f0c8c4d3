/*
 * Maps one JSON message object onto public fields and turns the numeric read flag into a boolean.
 */
package com.zalnera.android.data.message;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One private message of the user, e.g. {"id":"12","title":"","content":"","url":"",
 * "time":1462000000000,"read":0}.
 */
public class MessageItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
    public String url;
    public long time;
    public boolean read;

    public static MessageItem parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MessageItem item = new MessageItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.url = json.optString("url");
        item.time = json.optLong("time");
        // Only 1 counts as read; 0, any other number or a missing key gives false.
        item.read = json.optInt("read") == 1;
        return item;
    }
}
