package com.zalnera.androidphone.finance.livelist;

import com.zalnera.android.data.follow.model.bean.Producer;

import org.json.JSONObject;

/**
 * Reads an anchor (producer) as the pages and list services send it.
 */
public final class ProducerParser {

    private ProducerParser() {
    }

    /**
     * Null for a null object. Older answers name the fields nickname and avatar.
     */
    public static Producer parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Producer producer = new Producer();
        producer.id = json.optLong("id");
        producer.userName = json.optString("username", json.optString("userName", null));
        producer.name = json.optString("name", json.optString("nickname", null));
        producer.icon = json.optString("icon", json.optString("avatar", null));
        producer.description = json.optString("description", null);
        producer.type = json.optInt("type");
        return producer;
    }
}
