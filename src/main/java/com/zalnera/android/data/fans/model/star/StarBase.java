/*
 * Holds the fields shared by anchor types. Subclasses such as StarInfo create an instance, call
 * read for the common keys, then read their own.
 */
package com.zalnera.android.data.fans.model.star;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An anchor as the star info API answers it and the detail page shows it: avatar, name, one-line
 * brief. The anchor page is opened with id and username.
 */
public class StarBase implements Serializable {
    public long id;
    public String username;
    public String name;
    public String avatarUrl;
    public String brief;

    /**
     * Fills the common keys "id", "username", "name", "avatar" and "brief".
     */
    protected void read(JSONObject json) {
        // Missing keys leave id at 0 and the strings as empty strings, not null.
        id = json.optLong("id");
        username = json.optString("username");
        name = json.optString("name");
        avatarUrl = json.optString("avatar");
        brief = json.optString("brief");
    }
}
