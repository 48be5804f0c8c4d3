package com.zalnera.androidphone.finance.detail.model.section;

import com.zalnera.android.data.finance.live.list.LiveAnchor;
import com.zalnera.androidphone.finance.detail.model.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchors of a live room; sourceType is passed on to the anchor pages (its high byte tells
 * where the list comes from).
 */
public class AnchorSection extends SectionData {
    public List<LiveAnchor> anchors = new ArrayList<LiveAnchor>();
    public int sourceType;
}
