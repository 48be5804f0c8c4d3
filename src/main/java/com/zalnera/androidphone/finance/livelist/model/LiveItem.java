/*
 * One live program entry, holding the times, counts and flags LiveItemView uses to choose its
 * not-started, live or ended display.
 */
package com.zalnera.androidphone.finance.livelist.model;

import com.zalnera.androidphone.finance.base.a.ListItem;

import java.util.ArrayList;
import java.util.List;

public class LiveItem extends ListItem {

    public String liveTitle;

    public String liveSummary;


    public long startTime;

    public long endTime;

    public boolean hasCountDown;

    public long countDownStart;

    public long reserveCount;

    public String coverUrl;

    public long viewCount;


    public long liveNowTime;

    public boolean canReplay;

    public String remark;

    /**
     * Set on the trailing entry that LiveListAdapter draws as its footer.
     */
    public boolean isLast = false;

    public List<AnchorInfo> anchors = new ArrayList<>();

    @Override
    public String toString() {
        return null;
    }
}
