/*
 * A video module with a title, a more-link label and up to four VideoItems; HomeParser keeps it
 * even when its video list is empty.
 */
package com.zalnera.androidphone.finance.home.model;

import com.zalnera.androidphone.finance.base.a.ListItem;

import java.util.ArrayList;
import java.util.List;

public class VideoGroup extends ListItem {

    public String title3;
    public String moreTitle;

    public List<VideoItem> videos = new ArrayList<>();

}
