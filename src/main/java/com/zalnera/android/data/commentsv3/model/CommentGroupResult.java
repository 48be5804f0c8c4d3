/*
 * Splits one list response into two pages, each parsed on its own by CommentListResult.parse.
 */
package com.zalnera.android.data.commentsv3.model;

import org.json.JSONObject;

/**
 * The hot list and the latest list of one comment page; either is null when the server sent none.
 */
public class CommentGroupResult extends CommentResult {
    private CommentListResult hotList;
    private CommentListResult latestList;

    /**
     * Reads {"hot": {...}, "latest": {...}}.
     */
    public static CommentGroupResult parse(JSONObject json) {
        if (json == null) {
            // A null input gives null, which makes CommentHttp.request report failure.
            return null;
        }
        CommentGroupResult result = new CommentGroupResult();
        // optJSONObject gives null for a missing or non-object key; CommentListResult.parse then
        // decides whether that list is null.
        result.hotList = CommentListResult.parse(json.optJSONObject("hot"));
        result.latestList = CommentListResult.parse(json.optJSONObject("latest"));
        return result;
    }

    public CommentListResult getHotList() {
        return hotList;
    }

    public CommentListResult getLatestList() {
        return latestList;
    }
}
