/*
 * A live module for the home screen with a title, a more-link label and up to four live items,
 * filled by HomeParser.parseLive.
 */
package com.zalnera.androidphone.finance.home.model;

import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;

import java.util.ArrayList;
import java.util.List;

public class LiveGroup extends ListItem {

    public String title4;
    public String moreTitle;

    public List<LiveItem> videos = new ArrayList<>();

}
