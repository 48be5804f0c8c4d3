/*
 * Plain holder filled from a JSON object by parse; its public fields are set there once.
 */
package com.zalnera.android.data.content.detail.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An anchor of a live room and the time (ms) of their part in it.
 */
public class ContentProducer implements Serializable {
    public long id;
    public String name;
    public String avatar;
    public String description;
    public String chatRoomId;
    public int status;
    public int type;
    public long startTime;
    public long endTime;

    /**
     * Returns null for a null object.
     */
    public static ContentProducer parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ContentProducer producer = new ContentProducer();
        producer.id = json.optLong("id");
        producer.name = json.optString("name");
        // Several JSON keys differ from the field names: "icon" fills avatar, "chatroomid" fills
        // chatRoomId, and "starttime" and "endtime" fill the two times. Missing numbers read as 0
        // and missing strings as empty strings.
        producer.avatar = json.optString("icon");
        producer.description = json.optString("description");
        producer.chatRoomId = json.optString("chatroomid");
        producer.status = json.optInt("status");
        producer.type = json.optInt("type");
        producer.startTime = json.optLong("starttime");
        producer.endTime = json.optLong("endtime");
        return producer;
    }
}
