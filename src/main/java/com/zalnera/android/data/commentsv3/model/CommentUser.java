/*
 * Holds the author fields of a comment, read from a JSON object by parse. Each stored value has
 * two getter names that return the same field: getUserName and getUsername, getNickName and
 * getNickname, getFacePic and getAvatarUrl. The setters write those same fields, so either getter
 * name sees a change made through any setter.
 */
package com.zalnera.android.data.commentsv3.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Author of a comment; "facePic" is the avatar URL.
 */
public class CommentUser implements Serializable {
    private String userName;
    private String nickName;
    private String facePic;
    private String vipType = "0";

    public static CommentUser parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommentUser user = new CommentUser();
        // The JSON keys are lower case ("username", "nickname"), and a missing key leaves an empty
        // string rather than null.
        user.userName = json.optString("username");
        user.nickName = json.optString("nickname");
        user.facePic = json.optString("facePic");
        // When "vipType" is absent the value stays "0", which matches the field default of objects
        // built without parse.
        user.vipType = json.optString("vipType", "0");
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String username) {
        this.userName = username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getAvatarUrl() {
        return facePic;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.facePic = avatarUrl;
    }

    /**
     * "0" no vip, "1" vip, "2" yearly vip.
     */
    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
