/*
 * Keeps one app-wide tracker of page moves and clicks. Activities report resume and pause, which
 * set the current and refer page names. sendInfo copies the current page into an Intent so the
 * next screen knows its source. The static onEvent overloads turn a click into an id and a value.
 * record formats that as type|id|value, appends it to a list capped at 100 entries and logs it
 * with both page names. init starts a session by clearing all of this, and all instance state is
 * guarded by the instance lock.
 */
package com.zalnera.android.data.model.bip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.usercenter.BipEventInfo;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * User behaviour statistics: which page is shown, which page led to it and what was clicked.
 * Events are logged and the latest ones kept in memory.
 */
public class BipManager {
    public static final String EXTRA_REFER_PAGE = "bip_refer_page";
    public static final String EXTRA_URL = "bip_url";

    /**
     * Cap of the kept event list. record drops the oldest entries past it, so the 101st event
     * pushes out the first.
     */
    private static final int MAX_EVENTS = 100;

    /**
     * tk: a click on an entry; mv: a move to another page.
     */
    public enum EventType {
        tk, mv
    }

    /**
     * Single instance, created lazily under the class lock in getInstance.
     */
    private static BipManager instance;

    private final Context context;
    private final LinkedList<String> events = new LinkedList<String>();
    private String currentPage = "";
    private String referPage = "";
    private long sessionStart;

    private BipManager(Context context) {
        // Holds the application context when there is one, so the singleton does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the context of the first call is used; later contexts are ignored.
     */
    public static synchronized BipManager getInstance(Context context) {
        if (instance == null) {
            instance = new BipManager(context);
        }
        return instance;
    }

    /**
     * Starts a new session: page tracking and kept events are reset.
     */
    public synchronized void init() {
        sessionStart = System.currentTimeMillis();
        currentPage = "";
        referPage = "";
        events.clear();
    }

    public long getSessionStart() {
        return sessionStart;
    }

    /**
     * An activity came to the front; it becomes the current page.
     */
    public synchronized void onPageResume(Activity activity) {
        if (activity != null) {
            // Stores the simple class name, so an activity class MainActivity sets currentPage to
            // "MainActivity".
            currentPage = activity.getClass().getSimpleName();
        }
    }

    /**
     * An activity left the front; it becomes the refer page of the next one.
     */
    public synchronized void onPagePause(Activity activity) {
        if (activity != null) {
            referPage = activity.getClass().getSimpleName();
        }
    }

    /**
     * Marks the page being left (e.g. on back) as the refer page of the next one.
     */
    public synchronized void setReferPage() {
        referPage = currentPage;
    }

    public synchronized String getCurrentPage() {
        return currentPage;
    }

    public synchronized String getReferPage() {
        return referPage;
    }

    /**
     * The latest events, oldest first, as "type|id|value".
     */
    public synchronized List<String> getRecentEvents() {
        // Returns a copy, so callers can iterate over it while record keeps appending.
        return new ArrayList<String>(events);
    }

    /**
     * Tells the page intent opens which page it came from and the url (or title) that opened it.
     */
    public static void sendInfo(Intent intent, Context context, String url) {
        if (intent == null || context == null) {
            return;
        }
        // The refer page is whatever page is current at the moment the intent is filled in.
        intent.putExtra(EXTRA_REFER_PAGE, getInstance(context).getCurrentPage());
        intent.putExtra(EXTRA_URL, url == null ? "" : url);
    }

    public static void onEvent(Context context, String eventId, EventType type, String value) {
        if (context == null || eventId == null) {
            return;
        }
        // A null type is recorded as a click (tk).
        getInstance(context).record(type == null ? EventType.tk : type, eventId, value);
    }

    /**
     * A click on a list item; position is "<module>.<index>".
     */
    public static void onEvent(Context context, ApiResponse item, String position) {
        onEvent(context, position, EventType.tk, titleOf(item));
    }

    /**
     * A click on a cover item; flag is the kind of cover it belongs to.
     */
    public static void onEvent(Context context, ApiResponse item, String position, Object flag) {
        // Prefixes the value with the flag: flag "banner" and title "News" give "banner:News", and
        // a null flag gives the bare title.
        onEvent(context, position, EventType.tk, (flag == null ? "" : flag + ":") + titleOf(item));
    }

    public static void onEvent(Context context, BipEventInfo info, String eventId, String eventValue) {
        if (info == null) {
            return;
        }
        onEvent(context, eventId, EventType.tk, eventValue);
    }

    /**
     * Only RecommendItem and H5Info supply a title here; any other item, or null, gives an empty
     * string.
     */
    private static String titleOf(ApiResponse item) {
        if (item instanceof RecommendItem) {
            return ((RecommendItem) item).getTitle();
        } else if (item instanceof H5Info) {
            return ((H5Info) item).title;
        }
        return "";
    }

    private synchronized void record(EventType type, String eventId, String value) {
        // A null value becomes empty, so the text always has three parts, e.g. "mv|detail|".
        String event = type.name() + "|" + eventId + "|" + (value == null ? "" : value);
        events.addLast(event);
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        LogUtils.debug("bip " + event + " page=" + currentPage + " refer=" + referPage);
    }
}
