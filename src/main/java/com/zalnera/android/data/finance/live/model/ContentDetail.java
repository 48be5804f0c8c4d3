/*
 * A single static parse fills a detail from the "data" object of the response envelope. Several
 * fields fall back to others when their key is absent: programId to id, coverUrl to imageUrl and
 * beginTime to startTime. After parse the items, channels and producers lists are never null and
 * may be empty, while replay and subsetGroup are null when their objects are absent. parse never
 * sets updateTime.
 */
package com.zalnera.android.data.finance.live.model;

import com.zalnera.android.data.content.detail.model.ContentProducer;
import com.zalnera.android.data.finance.detail.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A finance live content (live room or programme) as loaded from the server: what the detail
 * list, the player mask, the live screen and sharing read. statusCode is 200 for a usable answer;
 * times are in ms.
 */
public class ContentDetail implements Serializable {
    /**
     * Copied from the envelope as is; parse itself never checks it.
     */
    public int statusCode;
    public long id;
    public long programId;
    public String title;
    public String subtitle;
    public String description;
    public String category;
    public String imageUrl;
    public String coverUrl;
    public long startTime;
    public long endTime;
    public long beginTime;
    public long liveTime;
    /** Server clock when the detail was served, for the countdown. */
    public long serverTime;
    /** Server time when the detail was shown. */
    public long updateTime;
    public int status;
    public long bookingCount;
    /** Videos of the content; the first one is shared. */
    public List<VideoItem> items = new ArrayList<VideoItem>();
    public List<Channel> channels = new ArrayList<Channel>();
    public List<ContentProducer> producers = new ArrayList<ContentProducer>();
    /** Recorded videos of a finished show. */
    public VideoGroup replay;
    /** Videos cut from the live show; when present the player mask hides after the show. */
    public VideoGroup subsetGroup;

    /**
     * One channel of the content as given in the "channels" array; missing keys become empty
     * strings.
     */
    public static class Channel implements Serializable {
        public String channelId;
        public String title;
    }

    /**
     * Wraps the "videos" array of a replay or subset object.
     */
    public static class VideoGroup implements Serializable {
        public ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    }

    /**
     * Parses {"code": 200, "data": {...}}. Times are in ms. Returns null for a null object or one
     * without "data".
     */
    public static ContentDetail parse(JSONObject response) {
        if (response == null) {
            return null;
        }
        // Without "data" there is nothing to fill, so even a response carrying a code gives null.
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ContentDetail detail = new ContentDetail();
        // A missing code becomes 0, which is not 200.
        detail.statusCode = response.optInt("code");
        detail.id = data.optLong("id");
        // A response without "programid" reuses the content id; for example, {"id":5} gives a
        // programId of 5.
        detail.programId = data.optLong("programid", detail.id);
        detail.title = data.optString("title");
        detail.subtitle = data.optString("subtitle");
        detail.description = data.optString("description");
        detail.category = data.optString("category");
        detail.imageUrl = data.optString("image");
        // The cover falls back to the image URL only when the key is absent; an empty cover string
        // is kept as it is.
        detail.coverUrl = data.optString("cover", detail.imageUrl);
        detail.startTime = data.optLong("starttime");
        detail.endTime = data.optLong("endtime");
        // Without "begintime", the begin time equals startTime.
        detail.beginTime = data.optLong("begintime", detail.startTime);
        detail.liveTime = data.optLong("livetime");
        detail.serverTime = data.optLong("servertime");
        detail.status = data.optInt("status");
        detail.bookingCount = data.optLong("bookingcount");
        // Overwrites the initial empty list; a missing "videos" array gives an empty list.
        detail.items = VideoItem.parseList(data.optJSONArray("videos"));

        JSONArray channels = data.optJSONArray("channels");
        if (channels != null) {
            for (int i = 0; i < channels.length(); i++) {
                // Entries that are not objects are skipped.
                JSONObject obj = channels.optJSONObject(i);
                if (obj != null) {
                    Channel channel = new Channel();
                    channel.channelId = obj.optString("channelid");
                    channel.title = obj.optString("title");
                    detail.channels.add(channel);
                }
            }
        }
        // The array key is the singular "producer".
        JSONArray producers = data.optJSONArray("producer");
        if (producers != null) {
            for (int i = 0; i < producers.length(); i++) {
                // Entries for which ContentProducer.parse returns null are left out.
                ContentProducer producer = ContentProducer.parse(producers.optJSONObject(i));
                if (producer != null) {
                    detail.producers.add(producer);
                }
            }
        }
        // An absent "replay" or "subset" object leaves the group null, not empty, so callers test
        // for null.
        detail.replay = parseGroup(data.optJSONObject("replay"));
        detail.subsetGroup = parseGroup(data.optJSONObject("subset"));
        return detail;
    }

    private static VideoGroup parseGroup(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoGroup group = new VideoGroup();
        group.videos = VideoItem.parseList(json.optJSONArray("videos"));
        return group;
    }
}
