/*
 * Stateless static helpers used by the detail screens. The playlist lookups (indexOf, findIndex,
 * findCurrent) return -1 or null on missing input instead of throwing. getPageCount does the
 * ceiling division behind the range bar. The URL and title builders prepare episode rows.
 * checkLogin and showDialog send a logged-out user to LoginActivity for a result, so the caller
 * can pick up where it left off.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.ChannelVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.login.LoginActivity;

import java.util.List;

/**
 * Helpers of the detail pages: locating the current episode in a playlist, page arithmetic of the
 * episode-range bar, text and image helpers of the episode rows, and asking a logged-out user to
 * log in.
 */
public class PageCalculator {

    /**
     * buildPlayingTitle colors exactly these characters; the prefix length sets where the span
     * ends.
     */
    private static final String PLAYING_PREFIX = "正在播放：";
    /**
     * Opaque ARGB color applied to the playing prefix.
     */
    private static final int PLAYING_COLOR = 0xFFDF3A3B;

    /** Position of the entry with video's vid, or -1. */
    public static int indexOf(List<? extends Video> videos, Video video) {
        if (videos == null || video == null) {
            return -1;
        }
        // A linear scan that returns the first match, so with duplicate vids the earliest entry
        // wins.
        for (int i = 0; i < videos.size(); i++) {
            Video v = videos.get(i);
            // Matches the same object or an entry whose getVid() compares equal with ==. Null
            // entries are skipped. Example: vid 42 at positions 3 and 7 gives 3.
            if (v == video || (v != null && v.getVid() == video.getVid())) {
                return i;
            }
        }
        return -1;
    }

    /** Position of item in items (by equals), or -1 when either is missing or it is not there. */
    public static int findIndex(List<?> items, Object item) {
        if (items == null || item == null) {
            return -1;
        }
        // List.indexOf compares with equals, so for an element type that does not override equals,
        // only the same object matches.
        return items.indexOf(item);
    }

    /** Pages needed for total items; e.g. 101 items in 1 x 50 pages gives 3. */
    public static int getPageCount(int total, int rows, int columns) {
        int perPage = rows * columns;
        // A zero or negative total or page size gives 0 pages, which also keeps the division below
        // from dividing by zero.
        if (total <= 0 || perPage <= 0) {
            return 0;
        }
        // Integer ceiling: 101 items with perPage 50 gives (101 + 49) / 50 = 3, while exactly 100
        // gives 149 / 50 = 2.
        return (total + perPage - 1) / perPage;
    }

    /**
     * Cover address of an episode. Addresses without a scheme ("//host/a.jpg") get one: https when
     * secure is set, http otherwise. An empty slot gives an empty string.
     */
    public static String buildImageUrl(String slotUrl, boolean secure) {
        if (TextUtils.isEmpty(slotUrl)) {
            return "";
        }
        // Trimming first means surrounding spaces neither block the "//" test nor end up in the
        // returned address.
        String url = slotUrl.trim();
        if (url.startsWith("//")) {
            url = (secure ? "https:" : "http:") + url;
        }
        return url;
    }

    /** Same as buildImageUrl. */
    public static String getImageUrl(String slotUrl, boolean secure) {
        return buildImageUrl(slotUrl, secure);
    }

    /** The title of the episode now playing, with a colored "playing" prefix. */
    public static SpannableString buildPlayingTitle(String title, Context context) {
        // A null title gives just the prefix, so the span range below always fits the text.
        String text = PLAYING_PREFIX + (title == null ? "" : title);
        SpannableString span = new SpannableString(text);
        // The span runs from 0 to the prefix length, so only the prefix is colored.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        span.setSpan(new ForegroundColorSpan(PLAYING_COLOR), 0, PLAYING_PREFIX.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Same as buildPlayingTitle. */
    public static SpannableString getHighlightTitle(String title, Context context) {
        return buildPlayingTitle(title, context);
    }

    /**
     * Picks the current entry of a playlist: the one with vid when vid is positive, otherwise the
     * one already marked selected. With neither, fallback picks the last entry when fromEnd is set
     * and the first one otherwise; without fallback the result is null.
     */
    public static ChannelVideo findCurrent(ChannelListInfo info, List<ChannelVideo> videos, long vid,
            boolean fromEnd, boolean fallback) {
        // An empty or null list gives null even when fallback is set, because there is no entry to
        // pick.
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        // A vid of 0 or less skips this search entirely, so such a vid never matches an entry.
        if (vid > 0) {
            for (ChannelVideo v : videos) {
                if (v != null && v.getVid() == vid) {
                    return v;
                }
            }
        }
        // Second pass: the first entry whose play state is selected wins, and entries without a
        // play state are skipped.
        for (ChannelVideo v : videos) {
            if (v != null && v.getPlayState() != null && v.getPlayState().isSelected()) {
                return v;
            }
        }
        if (!fallback) {
            return null;
        }
        // Example: with three entries, none matching and none selected, fromEnd true returns the
        // third and false returns the first.
        return fromEnd ? videos.get(videos.size() - 1) : videos.get(0);
    }

    /**
     * Offers the login screen; it is started for requestCode, so the caller can resume after
     * login.
     */
    public static void showDialog(final Activity activity, String title, String message, final int requestCode) {
        // No dialog is attempted on a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started for a result, so the caller's onActivityResult sees requestCode
                        // once the login screen closes. Cancel only dismisses the dialog.
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** True when logged in; otherwise offers the login (from an activity) and returns false. */
    public static boolean checkLogin(Context context) {
        if (AccountPreferences.getLogin(context)) {
            return true;
        }
        // Only an Activity can host the dialog; from any other context the caller just gets false,
        // with no prompt.
        if (context instanceof Activity) {
            // Request code 1 is the code the calling activity's onActivityResult receives after
            // this login.
            showDialog((Activity) context, "提示", "请先登录", 1);
        }
        return false;
    }
}
