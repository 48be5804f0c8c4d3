/*
 * Parses a comment JSON object into a mutable, serializable item. It recurses into the "replies"
 * array, so every reply is a CommentItem of the same shape with its own nested replies. hot and
 * selfSent are never read from JSON and stay false until set; supported is read from JSON and can
 * also be written directly.
 */
package com.zalnera.android.data.commentsv3.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment with its inline replies. Counts and ids are boxed because the server may leave them
 * out; a parent id of null or 0 marks a top-level comment. A status of 1 means the comment is
 * still being reviewed and cannot be replied to yet.
 */
public class CommentItem implements Serializable {
    private Long id;
    private Long parentId;
    private String content;
    private Long createTime;
    /**
     * Start at 0; parse overwrites both counts with optInt, which also gives 0 when the key is
     * absent.
     */
    private Integer supportCount = 0;
    private Integer replyCount = 0;
    private boolean hot;
    private String replyUserName;
    private String replyNickName;
    private CommentUser user;
    private List<CommentItem> replies;
    /**
     * Raw server status; isChecking treats only 1 as under review.
     */
    private int status;
    private boolean selfSent;
    private String platform;

    /**
     * Set once the current user has liked this comment.
     */
    public boolean supported;

    public static CommentItem parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommentItem item = new CommentItem();
        // Only id keeps absent apart from present: a missing key leaves null, while a present
        // non-numeric value becomes 0 through optLong.
        item.id = json.has("id") ? Long.valueOf(json.optLong("id")) : null;
        // A missing parentId becomes 0, not null, so parsed top-level comments carry 0.
        item.parentId = json.optLong("parentId", 0L);
        item.content = json.optString("content");
        // A missing createTime becomes 0.
        item.createTime = json.optLong("createTime");
        item.supportCount = json.optInt("supportCount");
        item.replyCount = json.optInt("replyCount");
        item.supported = json.optBoolean("supported");
        // A null fallback keeps a missing reply target apart from an empty string.
        item.replyUserName = json.optString("replyToUsername", null);
        item.replyNickName = json.optString("replyToNickname", null);
        item.status = json.optInt("status");
        // Without a fallback, optString gives "" when platform is absent.
        item.platform = json.optString("platform");
        item.user = CommentUser.parse(json.optJSONObject("user"));
        JSONArray array = json.optJSONArray("replies");
        // Without a replies array the list stays null rather than empty, so callers of getReplies
        // must check for null.
        if (array != null) {
            item.setReplies(parseList(array));
        }
        return item;
    }

    public static ArrayList<CommentItem> parseList(JSONArray array) {
        // Always returns a non-null list. A null array gives an empty list, and elements that are
        // not objects are skipped because optJSONObject returns null for them.
        ArrayList<CommentItem> list = new ArrayList<CommentItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CommentItem item = parse(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Integer getSupportCount() {
        return supportCount;
    }

    public void addSupportCount() {
        // Null-safe increment: null becomes 1, and 4 becomes 5.
        supportCount = supportCount == null ? 1 : supportCount + 1;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * User name of the author this comment answers.
     */
    public String getReplyUserName() {
        return replyUserName;
    }

    /**
     * The setter name differs from the getter, but it writes the same field that getReplyUserName
     * reads.
     */
    public void setReplyToUsername(String username) {
        this.replyUserName = username;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyToNickname(String nickname) {
        this.replyNickName = nickname;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public List<CommentItem> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentItem> replies) {
        this.replies = replies;
    }

    public boolean isChecking() {
        // Only status 1 counts as checking; 0, which is also the value when status is absent, and
        // every other value do not.
        return status == 1;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
