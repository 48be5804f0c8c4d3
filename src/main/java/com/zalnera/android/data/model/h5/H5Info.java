/*
 * Plain data of an entry that opens a page: the link fields it inherits plus opening modes,
 * display texts, app identifiers, an ad flag and a shown-time window. It holds no logic; choosing
 * among the alternative fields is up to the code that reads it.
 */
package com.zalnera.android.data.model.h5;

import com.zalnera.android.data.model.link.LinkEntry;

/**
 * A page entry (a column entry, a web page, an alarm or a start-screen page). openType tells how url is
 * opened ("web", "html5" or "native"); subType refines html5 pages ("huodong", "game", ...). The same
 * values may come under other names (type from the app's screens, target and link from web pages and
 * their alarms): SchemeRouter.openItem takes openType, else type, else target, and url, else link.
 * startTime and endTime (ms, 0 for open) bound when the entry is shown.
 */
public class H5Info extends LinkEntry {
    public int id;
    public String url;
    public String type;
    public String openType;
    public String subType;
    public String appData;
    public String target;
    public String tag;
    public String imageUrl;
    public String subtitle;
    public String subTitle;
    public String author;
    public String appId;
    public String packageName;
    public boolean isAd;
    public long startTime;
    public long endTime;
}
