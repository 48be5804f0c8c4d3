/*
 * Builds query strings for the list, send and reply endpoints. The list call goes through
 * CommentHttp.request with a CommentGroupResult parser. Send and reply use CommentHttp.send, which
 * reports only success or failure. Every answer reaches its callback on the main thread.
 */
package com.zalnera.android.data.commentsv3;

import android.content.Context;

import com.zalnera.android.data.commentsv3.model.CommentGroupResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

import org.json.JSONObject;

/**
 * Comment list of a target (video or live room) and sending comments and replies.
 */
public class CommentService {
    /**
     * Request code returned through onFailure when the list call fails; CommentApi uses 2 and 3
     * for its own calls.
     */
    public static final int REQUEST_COMMENTS = 1;

    /**
     * Answers a CommentGroupResult with the hot and latest lists of targetId.
     */
    public void getComments(Context context, String targetId, String cursor, String pageSize, String appName,
                            String sourceId, CommentCallback callback) {
        // Null values are dropped from the query except the cursor, which becomes "" so it is
        // always present. Example: app "a", target "7", source null, cursor null, size "20" gives
        // "app=a&target=7&cursor=&size=20".
        String param = CommentHttp.query("app", appName, "target", targetId, "source", sourceId,
                "cursor", cursor == null ? "" : cursor, "size", pageSize);
        CommentHttp.request(context, CommentHttp.HOST + "list", param, REQUEST_COMMENTS, new CommentHttp.DataParser() {
            @Override
            public CommentResult parse(JSONObject data) {
                return CommentGroupResult.parse(data);
            }
        }, callback);
    }

    public void sendComment(Context context, String appName, String targetId, String token, String username,
                            String content, CommentSendCallback callback) {
        // query URL-encodes each value, so spaces, '&' and non-ASCII text in content or username
        // travel safely in the GET query string.
        String param = CommentHttp.query("app", appName, "target", targetId, "token", token,
                "username", username, "content", content);
        CommentHttp.send(context, CommentHttp.HOST + "send", param, callback);
    }

    /**
     * Replies to parentId (written by replyToUsername); rootId is the top-level comment of the
     * thread.
     */
    public void sendReply(Context context, String appName, String targetId, String token, String username,
                          String parentId, String replyToUsername, String replyToNickname, String rootId,
                          String content, CommentSendCallback callback) {
        // Any null among parentId, rootId or the reply-to fields is left out of the query rather
        // than sent as an empty value.
        String param = CommentHttp.query("app", appName, "target", targetId, "token", token,
                "username", username, "parentId", parentId, "replyToUsername", replyToUsername,
                "replyToNickname", replyToNickname, "rootId", rootId, "content", content);
        CommentHttp.send(context, CommentHttp.HOST + "reply", param, callback);
    }
}
