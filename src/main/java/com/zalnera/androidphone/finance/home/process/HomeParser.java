/*
 * Turns the home JSON response into a HomeData and fetches it over HTTP. parseHome reads code and
 * msg, then the slide array and the live, vod, gold and live24h modules of the data object,
 * through parseLive or parseVideoGroup. Those build their items with LiveListParser.parseLiveItem
 * or parseVideoItem. Missing keys become empty strings or zero through the opt getters instead of
 * throwing. getPlatformParam performs the cached GET of the home endpoint and returns its result
 * string.
 */
package com.zalnera.androidphone.finance.home.process;

import android.content.Context;

import com.zalnera.androidphone.finance.HttpDataLoader;
import com.zalnera.androidphone.finance.home.model.HomeData;
import com.zalnera.androidphone.finance.home.model.LiveGroup;
import com.zalnera.androidphone.finance.home.model.PlayInfo;
import com.zalnera.androidphone.finance.home.model.VideoGroup;
import com.zalnera.androidphone.finance.home.model.VideoItem;
import com.zalnera.androidphone.finance.livelist.LiveListParser;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeParser extends HttpDataLoader {

    /**
     * Maps one video JSON object onto a VideoItem and returns null for a null object, so callers
     * can skip it. The numeric id goes into time, target into author and link into url, reusing
     * ListItem fields.
     */
    public static VideoItem parseVideoItem(JSONObject jsonObj) {
        if (jsonObj == null) return null;
        VideoItem item = new VideoItem();
        item.time = jsonObj.optLong("id");
        item.title2 = jsonObj.optString("title");
        item.subtitle = jsonObj.optString("subtitle");
        item.imageUrl2 = jsonObj.optString("img");
        item.cornerText = jsonObj.optString("corner");
        item.author = jsonObj.optString("target");
        item.url = jsonObj.optString("link");
        item.maskText = jsonObj.optString("mask");
        JSONObject nowPlayObj = jsonObj.optJSONObject("nowplay");
        // nowPlay and willPlay stay null when their objects are absent; CellView uses that to
        // choose its layout.
        if (nowPlayObj != null) {
            item.nowPlay = new PlayInfo();
            item.nowPlay.title = nowPlayObj.optString("title");
            item.nowPlay.beginTime = nowPlayObj.optString("begintime");
        }
        JSONObject willPlayObj = jsonObj.optJSONObject("willplay");
        if (willPlayObj != null) {
            item.willPlay = new PlayInfo();
            item.willPlay.title = willPlayObj.optString("title");
            item.willPlay.beginTime = willPlayObj.optString("begintime");
        }
        return item;
    }

    // A live module without videos is dropped
    private LiveGroup parseLive(JSONObject jsonObj) {
        if (jsonObj == null) return null;
        LiveGroup moduleItem = new LiveGroup();
        moduleItem.title = jsonObj.optString("title");
        moduleItem.moreTitle = jsonObj.optString("moretitle");
        moduleItem.author = jsonObj.optString("target");
        moduleItem.url = jsonObj.optString("link");
        JSONArray dataObj = jsonObj.optJSONArray("videos");
        if (dataObj == null || dataObj.length() == 0) return null;
        // At most four entries are read, and entries for which parseLiveItem returns null are
        // skipped, so the group can still end up empty despite the earlier check.
        for (int i = 0; i < dataObj.length() && i < 4; i++) {
            LiveItem item = LiveListParser.parseLiveItem(dataObj.optJSONObject(i));
            if (item != null) moduleItem.videos.add(item);
        }
        return moduleItem;
    }

    private VideoGroup parseVideoGroup(JSONObject jsonObj) {
        if (jsonObj == null) return null;
        VideoGroup moduleItem = new VideoGroup();
        moduleItem.title = jsonObj.optString("title");
        moduleItem.moreTitle = jsonObj.optString("moretitle");
        moduleItem.author = jsonObj.optString("target");
        moduleItem.url = jsonObj.optString("link");
        JSONArray dataObj = jsonObj.optJSONArray("videos");
        // Unlike parseLive, a missing or empty videos array keeps the group, so HomeLayout still
        // adds its header with no cells.
        if (dataObj == null || dataObj.length() == 0) return moduleItem;
        // The same four-item cap applies here; elements that are not objects give null from
        // optJSONObject and are skipped. For example, six entries with one string among the first
        // four give three items.
        for (int i = 0; i < dataObj.length() && i < 4; i++) {
            VideoItem item = parseVideoItem(dataObj.optJSONObject(i));
            if (item != null) moduleItem.videos.add(item);
        }
        return moduleItem;
    }

    public HomeData parseHome(JSONObject jsonObj) {
        if (jsonObj == null) return null;
        HomeData data = new HomeData();
        // A missing code reads as 0 through optInt.
        data.setErrorCode(jsonObj.optInt("code"));
        data.setMessage(jsonObj.optString("msg"));
        JSONObject dataObj = jsonObj.optJSONObject("data");
        // Without a "data" object only the error code and message are returned.
        if (dataObj == null) return data;
        JSONObject slideObj = dataObj.optJSONObject("slide");
        if (slideObj != null) {
            JSONArray subItems = slideObj.optJSONArray("videos");
            // Caps slides at ten; no slides are read when "slide" has no "videos" array.
            for (int i = 0; subItems != null && i < subItems.length() && i < 10; i++) {
                VideoItem item = parseVideoItem(subItems.optJSONObject(i));
                if (item != null) data.slides.add(item);
            }
        }
        // A missing module key gives null from optJSONObject, and each parse method turns that
        // into a null group.
        data.live = parseLive(dataObj.optJSONObject("live"));
        data.vod = parseVideoGroup(dataObj.optJSONObject("vod"));
        data.gold = parseVideoGroup(dataObj.optJSONObject("gold"));
        data.live24h = parseVideoGroup(dataObj.optJSONObject("live24h"));
        return data;
    }

    /**
     * Sends plt=aph as the only query parameter through the loader's cached GET.
     */
    public String getPlatformParam(Context context) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("plt", "aph");
        return this.httpGetWithCache(context,
                "http://api.finance.vendor.example/home",
                paramMap, false, true);
    }

}
