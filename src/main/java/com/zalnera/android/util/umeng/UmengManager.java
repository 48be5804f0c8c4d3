/*
 * Static helpers that report events, page views and activity state changes through AnalyticsAgent.
 * The sendUmengFrom methods each build a property map with a source key, and sometimes a content
 * key. They pass it to the map overload of mobclickAgent, which logs and forwards it. The
 * mobclickAgent overloads, pause and resume log any exception the agent throws instead of passing
 * it on. onPageStart catches nothing.
 */
package com.zalnera.android.util.umeng;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.tracking.agent.AnalyticsAgent;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.WebUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengManager {

    public static void mobclickAgent(Context context, String eventId) {
        try {
            LogUtils.debug("umeng eventId: " + eventId);
            AnalyticsAgent.trackEvent(context, eventId);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    public static void mobclickAgent(Context context, String eventId, String label) {
        try {
            LogUtils.debug("umeng eventId: " + eventId + ", value: " + label);
            AnalyticsAgent.trackEvent(context, eventId, label);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    public static void mobclickAgent(Context context, String eventId, Map<String, String> values) {
        try {
            LogUtils.debug("umeng eventId: " + eventId + ", properties: " + values);
            AnalyticsAgent.trackEvent(context, eventId, values);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Does nothing when webView is null. Otherwise it runs setWebViewFlag in the page through
     * WebUtils.loadUrl and, when url is non-null, records it as a page view.
     */
    public static void onPageStart(WebView webView, String url){
        if(null != webView){
            WebUtils.loadUrl(webView, "javascript:setWebViewFlag()");
            if(null != url){
                AnalyticsAgent.trackPage(url);
            }
        }
    }

    /**
     * Both pause and resume forward the activity to the same onActivityStateChange call.
     */
    public static void pause(Activity activity) {
        try {
            AnalyticsAgent.onActivityStateChange(activity);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    public static void resume(Activity activity) {
        try {
            AnalyticsAgent.onActivityStateChange(activity);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    public static void sendUmengFromHostClick(Context context, String channelName, String host) {
        // The keys are fixed; a null channelName or host is put into the HashMap as given.
        Map<String, String> values = new HashMap<String, String>();
        values.put("source", channelName);
        values.put("host", host);
        mobclickAgent(context, "host_click", values);
    }

    /**
     * Same as the two-argument overload below, with source fixed to newspage.
     */
    public static void sendUmengFromPlayNewsShareClick(Context context) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", "newspage");

        mobclickAgent(context, "newsshare_click", map);
    }

    public static void sendUmengFromPlayNewsShareClick(Context context, String source) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", source);

        mobclickAgent(context, "newsshare_click", map);
    }

    /**
     * The title goes under the content key; play_vv below builds the same map under a different
     * event id.
     */
    public static void sendUmengFromPlayShareClick(Context context, String source, String title) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", source);
        map.put("content", title);

        mobclickAgent(context, "playshare_click", map);
    }

    public static void sendUmengFromPlayVv(Context context, String source, String title) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", source);
        map.put("content", title);

        mobclickAgent(context, "play_vv", map);
    }

    /**
     * Here content carries an id rather than a title; reserve_click uses the same shape.
     */
    public static void sendUmengFromPlayWt(Context context, String source, String id) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", source);
        map.put("content", id);

        mobclickAgent(context, "play_wt", map);
    }

    public static void sendUmengFromReserveClick(Context context, String source, String id) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", source);
        map.put("content", id);

        mobclickAgent(context, "reserve_click", map);
    }

    /**
     * The tab title is sent as source, with no content key.
     */
    public static void sendUmengFromTabClick(Context context, String title) {
        Map<String, String> map = new HashMap<String, String>();// 用于存储事件的属性

        map.put("source", title);

        mobclickAgent(context, "tab_click", map);
    }
}
