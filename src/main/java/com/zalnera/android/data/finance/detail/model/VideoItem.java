/*
 * Turns JSON video objects into VideoItems. ContentDetail uses parseList for its videos, replay
 * and subset lists.
 */
package com.zalnera.android.data.finance.detail.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video of a live content (a replay chapter or a subset video).
 */
public class VideoItem implements Serializable {
    public long vid;
    public String title;
    public String slotUrl;

    /**
     * Reads {"vid", "title", "sloturl"}; null for a null object.
     */
    public static VideoItem parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoItem item = new VideoItem();
        // A missing vid becomes 0 and missing text keys become empty strings.
        item.vid = json.optLong("vid");
        item.title = json.optString("title");
        item.slotUrl = json.optString("sloturl");
        return item;
    }

    /**
     * Entries that are not objects are skipped; a null array gives an empty list.
     */
    public static ArrayList<VideoItem> parseList(JSONArray array) {
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and parse passes
                // that null through. For example, [{"vid":1},"x"] yields a single item.
                VideoItem item = parse(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
