/*
 * Plain data holder for one episode range in a paging bar; its fields are public, filled in by
 * callers, and it has no methods of its own.
 */
package com.zalnera.androidphone.ui.detail.page;

import com.zalnera.androidphone.ui.detail.model.SubsetNavItem;

/**
 * One range of episodes, e.g. start "51" and end "100"; end is null for a one-episode range.
 * index is the range's position in the bar; pageIndex (inherited) holds the same text as start.
 */
public class PageSlice extends SubsetNavItem {
    public String start;
    public String end;
    public int index;
}
