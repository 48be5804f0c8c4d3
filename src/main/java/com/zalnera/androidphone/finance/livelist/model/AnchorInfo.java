/*
 * Serializable anchor profile carried in LiveItem.anchors; LivelistAnchor reads its avatar, name,
 * verified flag, tags, id and username.
 */
package com.zalnera.androidphone.finance.livelist.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnchorInfo implements Serializable {

    public long id;

    public String avatarUrl;

    public String name;

    public String description;

    public int verified = 0;

    public List<String> tags = new ArrayList<>();

    public String username;

    public String foreignName;

    public int level;
}
