/*
 * Builds query strings for the replies and like endpoints and hands them to CommentHttp.request.
 * That call runs the request on a background thread, parses the result there and posts it to the
 * callback. Each request carries its own code so onFailure can tell which call failed.
 */
package com.zalnera.android.data.commentsv3;

import android.content.Context;

import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

import org.json.JSONObject;

/**
 * Replies of one comment and likes.
 */
public class CommentApi {
    public static final int REQUEST_REPLIES = 2;
    public static final int REQUEST_SUPPORT = 3;

    /**
     * Answers a CommentListResult with one page of replies to commentId; an empty cursor asks for
     * the first page.
     */
    public void requestReplys(Context context, String commentId, String cursor, String pageSize, CommentCallback callback) {
        // A null cursor becomes "" so the parameter is always sent, since query drops null values.
        // Example: id "42", cursor null, size "20" gives "id=42&cursor=&size=20".
        String param = CommentHttp.query("id", commentId, "cursor", cursor == null ? "" : cursor, "size", pageSize);
        CommentHttp.request(context, CommentHttp.HOST + "replies", param, REQUEST_REPLIES, new CommentHttp.DataParser() {
            @Override
            public CommentResult parse(JSONObject data) {
                return CommentListResult.parse(data);
            }
        }, callback);
    }

    /**
     * Likes commentId; callback may be null.
     */
    public void sendSupport(Context context, String appName, String commentId, CommentCallback callback) {
        String param = CommentHttp.query("app", appName, "id", commentId);
        CommentHttp.request(context, CommentHttp.HOST + "support", param, REQUEST_SUPPORT, new CommentHttp.DataParser() {
            @Override
            public CommentResult parse(JSONObject data) {
                // A like has no payload to read; returning a non-null result is what makes request
                // report success.
                return new CommentResult();
            }
        }, callback);
    }
}
