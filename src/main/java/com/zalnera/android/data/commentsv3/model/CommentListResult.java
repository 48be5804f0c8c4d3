/*
 * Turns one JSON page of comments into a CommentListResult. parse reads the total, the paging
 * cursor and the comment array, and the getters hand them out unchanged. getComments returns the
 * stored list itself, not a copy.
 */
package com.zalnera.android.data.commentsv3.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments. cursor is sent with the next request to get the following page.
 */
public class CommentListResult extends CommentResult {
    private ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
    private int total;
    private String cursor = "";

    /**
     * Reads {"total": n, "cursor": "...", "comments": [...]}; null for a null object.
     */
    public static CommentListResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommentListResult result = new CommentListResult();
        // A missing total reads as 0, and a missing cursor reads as an empty string.
        result.total = json.optInt("total");
        result.cursor = json.optString("cursor");
        result.comments = CommentItem.parseList(json.optJSONArray("comments"));
        return result;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public int getTotal() {
        return total;
    }

    public String getCursor() {
        return cursor;
    }
}
