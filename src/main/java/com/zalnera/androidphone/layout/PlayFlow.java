/*
 * Wraps blocking GET requests to the play server. resolve builds a query from an item's ids and
 * login and fills the item's address, title, channel and pay details from the JSON reply;
 * isAvailable runs resolve on a throwaway item. loadRecommend turns the reply's items array into a
 * RecommendPlayList. All requests go through request, which turns any failure or a nonzero err
 * into null.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendPlayList;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Talks to the play server: finds the stream address and the pay state of an item, and the
 * recommendations to offer after it. All calls block, so they run on worker threads.
 */
public class PlayFlow {

    private static final String PLAY_URL = "http://play.example/v1/play";
    private static final String RECOMMEND_URL = "http://play.example/v1/recommend";
    /**
     * Passed as the timeout to every request.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Used for login lookups and the HTTP calls.
     */
    private final Context context;

    public PlayFlow(Context context) {
        this.context = context;
    }

    /**
     * Fills the address, title and pay details of an episode or live program from the play
     * server. Returns false when no address is known.
     */
    public boolean resolve(ChannelVideoView.PlayItem item) {
        if (item == null) {
            return false;
        }
        // An item that already has an address is reported ready without a request, so repeated
        // calls cost nothing.
        if (!TextUtils.isEmpty(item.url)) {
            return true;
        }
        boolean live = item.liveVideo != null;
        Video video = live ? item.liveVideo : item.video;
        // Live items use the live program's vid, others the episode's, falling back to the
        // channel's; with no video and channel vid 42, vid is 42.
        long vid = video != null ? video.getVid() : (item.channelInfo != null ? item.channelInfo.getVid() : 0);
        // Zero or negative ids fail before any request.
        if (vid <= 0) {
            return false;
        }
        StringBuilder param = new StringBuilder();
        // For that example the query reads type=vod&vid=42&cid=42.
        param.append("type=").append(live ? "live" : "vod");
        param.append("&vid=").append(vid);
        if (item.channelInfo != null) {
            param.append("&cid=").append(item.channelInfo.getVid());
        }
        // Login details are added only when logged in, URL-encoded through encode.
        if (AccountPreferences.getLogin(context)) {
            param.append("&username=").append(encode(AccountPreferences.getUsername(context)));
            param.append("&token=").append(encode(AccountPreferences.getLoginToken(context)));
        }
        JSONObject json = request(PLAY_URL, param.toString());
        if (json == null) {
            return false;
        }
        // Overwritten even when missing, so a reply without url makes resolve return false.
        item.url = json.optString("url", null);
        String title = json.optString("title", null);
        // An empty title keeps the existing one.
        if (!TextUtils.isEmpty(title)) {
            item.title = title;
        }
        JSONObject channel = json.optJSONObject("channel");
        if (channel != null) {
            // Only the channel title is taken from the reply.
            ChannelVideoView.BoxPlay boxPlay = new ChannelVideoView.BoxPlay();
            boxPlay.channel = new ChannelVideoView.BoxChannel();
            boxPlay.channel.title = channel.optString("title", null);
            item.boxPlay = boxPlay;
        }
        JSONObject pay = json.optJSONObject("pay");
        if (pay != null) {
            // Live items get a LivePayInfo holding only the price; episodes get a PayInfo that may
            // also carry a trial.
            if (live) {
                ChannelVideoView.LivePayInfo livePay = new ChannelVideoView.LivePayInfo();
                livePay.price = pay.optString("price", null);
                item.livePayInfo = livePay;
            } else {
                ChannelVideoView.PayInfo payInfo = new ChannelVideoView.PayInfo();
                payInfo.price = pay.optString("price", null);
                // The trial object exists only when the key is present; a non-numeric value gives
                // 0 seconds.
                if (pay.has("trial")) {
                    payInfo.trial = new ChannelVideoView.Trial();
                    payInfo.trial.seconds = pay.optLong("trial", 0L);
                }
                item.payInfo = payInfo;
            }
            // Set for both kinds whenever a pay block exists; bought defaults to false.
            ChannelVideoView.BuyInfo buyInfo = new ChannelVideoView.BuyInfo();
            buyInfo.bought = pay.optBoolean("bought", false);
            buyInfo.validTime = pay.optString("validTime", null);
            item.buyInfo = buyInfo;
        }
        return !TextUtils.isEmpty(item.url);
    }

    /**
     * Whether the play server has an address for the episode.
     */
    public boolean isAvailable(ChannelInfo channelInfo, Video video) {
        // A fresh item, so nothing is kept between calls and each call does a network request.
        ChannelVideoView.PlayItem item = new ChannelVideoView.PlayItem();
        item.channelInfo = channelInfo;
        item.video = video;
        return resolve(item);
    }

    /**
     * What to offer after the episode; null when the server has nothing.
     */
    public RecommendPlayList loadRecommend(ChannelInfo channelInfo, Video video) {
        long vid = video != null ? video.getVid() : (channelInfo != null ? channelInfo.getVid() : 0);
        if (vid <= 0) {
            return null;
        }
        JSONObject json = request(RECOMMEND_URL, "vid=" + vid);
        JSONArray array = json == null ? null : json.optJSONArray("items");
        // A missing or empty array returns null.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<ApiResponse> items = new ArrayList<ApiResponse>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped; if all are skipped, a list with no items
            // is still returned.
            if (object == null) {
                continue;
            }
            RecommendItem item = new RecommendItem();
            item.id = object.optString("id", null);
            item.setTitle(object.optString("title", null));
            item.setType(object.optString("type", null));
            item.setLink(object.optString("link", null));
            item.setPlayType(object.optString("playType", null));
            item.setImageUrl(object.optString("img", null));
            items.add(item);
        }
        RecommendPlayList list = new RecommendPlayList();
        list.setItems(items);
        // The report string is kept as is for the list's report data.
        list.setReportData(json.optString("report", null));
        return list;
    }

    private JSONObject request(String url, String param) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, url, param, TIMEOUT, false, null, false,
                    null, null, 1, false);
            if (model == null || TextUtils.isEmpty(model.getData())) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            // A missing err counts as 0; any other value discards the reply.
            return json.optInt("err", 0) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string; other values are UTF-8 URL-encoded.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
