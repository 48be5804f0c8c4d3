/*
 * Holds one alarm booked by a web page and converts it to and from a flat JSON object, so it can
 * be stored as text and read back. toString writes every field and turns null strings into empty
 * ones. parse reads them back with defaults, so a round trip keeps all values except that null
 * becomes empty.
 */
package com.zalnera.android.data.model.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alarm a web page booked through the JS bridge: at time (ms) a dialog shows title and
 * content, and confirming opens link (or url). type groups the alarms of one page. toString gives
 * the JSON that parse reads back.
 */
public class JsAlarm {
    public int id;
    public long time;
    public int type;
    public String title;
    public String content;
    public String url;
    public String link;
    public String target;

    /**
     * Returns null for null, empty or malformed JSON.
     */
    public static JsAlarm parse(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            JsAlarm alarm = new JsAlarm();
            // Missing keys take the opt defaults: 0 for numbers and an empty string for texts. So
            // "{}" parses to an alarm with time 0, not to null.
            alarm.id = json.optInt("id");
            alarm.time = json.optLong("time");
            alarm.type = json.optInt("type");
            alarm.title = json.optString("title");
            alarm.content = json.optString("content");
            alarm.url = json.optString("url");
            alarm.link = json.optString("link");
            alarm.target = json.optString("target");
            return alarm;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("time", time);
            json.put("type", type);
            // Nulls are written as empty strings, so parse gets the same value that optString
            // gives for a missing key.
            json.put("title", title == null ? "" : title);
            json.put("content", content == null ? "" : content);
            json.put("url", url == null ? "" : url);
            json.put("link", link == null ? "" : link);
            json.put("target", target == null ? "" : target);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
