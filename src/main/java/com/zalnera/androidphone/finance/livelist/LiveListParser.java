/*
 * Turns the live-list JSON into LiveListResult, LiveItem and AnchorInfo objects and issues the two
 * GET requests the list fragment needs. parseLiveList reads the status code and message, then the
 * paging fields and the "live" array inside "data", passing each entry to parseLiveItem.
 * parseLiveItem in turn passes each "producer" entry to parseProducer. Fields are read with
 * org.json opt calls, so a missing key gives 0, false or an empty string instead of an exception.
 * Both requests go through the inherited httpGetWithCache.
 */
package com.zalnera.androidphone.finance.livelist;

import android.content.Context;

import com.zalnera.androidphone.finance.HttpDataLoader;
import com.zalnera.androidphone.finance.livelist.model.AnchorInfo;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.livelist.model.LiveListResult;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListParser extends HttpDataLoader {

    /**
     * A null entry gives null instead of an item.
     */
    public static LiveItem parseLiveItem(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        LiveItem item = new LiveItem();
        item.id = obj.optLong("id");
        // time is a copy of the id, not a separate field in the response.
        item.time = item.id;
        item.liveTitle = obj.optString("title");
        item.coverUrl = obj.optString("image");
        item.remark = obj.optString("baseimage");
        item.countDownStart = obj.optLong("alarmtime");
        item.reserveCount = obj.optLong("bookingcount");
        item.viewCount = obj.optLong("haveseencount");
        item.liveNowTime = obj.optLong("onlinecount");
        item.summary = obj.optString("description");
        item.endTime = obj.optLong("endtime", 0L);
        item.startTime = obj.optLong("starttime");
        item.hasCountDown = obj.optBoolean("hasalarm");
        item.canReplay = obj.optBoolean("lookbackabled");
        // Entries that are not JSON objects give null from parseProducer and are skipped.
        JSONArray anchors = obj.optJSONArray("producer");
        if (anchors != null) {
            for (int i = 0; i < anchors.length(); i++) {
                AnchorInfo anchor = parseProducer(anchors.optJSONObject(i));
                if (anchor != null) {
                    item.anchors.add(anchor);
                }
            }
        }
        return item;
    }

    public static AnchorInfo parseProducer(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.id = obj.optLong("id");
        anchorInfo.avatarUrl = obj.optString("icon");
        anchorInfo.name = obj.optString("name");
        anchorInfo.username = obj.optString("username");
        anchorInfo.foreignName = obj.optString("foreignname");
        anchorInfo.level = obj.optInt("level");

        // Collects only the "tag" string from each tag entry, in array order.
        JSONArray tags = obj.optJSONArray("tags");
        if (tags != null && tags.length() != 0) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.optJSONObject(i);
                anchorInfo.tags.add(tag.optString("tag"));
            }
        }
        return anchorInfo;
    }

    public LiveListResult parseLiveList(JSONObject json) {
        if (json == null) {
            return null;
        }
        LiveListResult result = new LiveListResult();
        result.setErrorCode(json.optInt("code"));
        result.setMessage(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        // A missing "data" object is replaced by an empty one, so both paging fields become empty
        // strings, which the fragment treats as the last page.
        if (data == null) {
            data = new JSONObject();
        }
        result.nextUrl = data.optString("nexturl");
        // "preurl" is stored in type, and the "直播" tab uses it as its next-page URL.
        result.type = data.optString("preurl");
        JSONArray array = data.optJSONArray("live");
        for (int i = 0; array != null && i < array.length(); i++) {
            result.items.add(parseLiveItem(array.optJSONObject(i)));
        }
        return result;
    }

    /**
     * First-page request with a fixed tab id parameter; later pages use fetchPage.
     */
    public String getPlatformParam(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tabid", "13");

        return httpGetWithCache(context, "http://api.example/tab/v1/detail", params, true, false);
    }

    /**
     * Follows a page URL taken from a previous response, with no extra parameters.
     */
    public String fetchPage(Context context, String pageUrl) {
        return httpGetWithCache(context, pageUrl, null, true,false);
    }
}
