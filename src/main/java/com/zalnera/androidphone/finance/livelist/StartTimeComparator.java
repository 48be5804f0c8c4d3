/*
 * Orders LiveItems by startTime in a direction set by the owning fragment's title: latest start
 * first for "直播" and earliest first for "预告". For any other title every pair compares equal, so
 * Collections.sort leaves the order unchanged.
 */
package com.zalnera.androidphone.finance.livelist;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;

import java.util.Comparator;

class StartTimeComparator implements Comparator {
    /**
     * The fragment is held instead of a copy of its title, so the title is read at each
     * comparison.
     */
    final LiveListFragment fragment;

    StartTimeComparator(LiveListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Example: starts 100 and 200 give 1 under "直播", which puts 200 first, and -1 under "预告",
     * which puts 100 first.
     */
    public int compareItems(LiveItem lhs, LiveItem rhs) {
        int result = 0;
        long lhsItemStartTime = lhs.startTime;
        long rhsItemStartTime = rhs.startTime;
        if ("直播".equals(this.fragment.title)) {
            if (lhsItemStartTime > rhsItemStartTime) {
                result = -1;
            } else if (lhsItemStartTime == rhsItemStartTime){
                result = 0;
            } else {
                result = 1;
            }
        } else if ("预告".equals(this.fragment.title)){
            if (lhsItemStartTime > rhsItemStartTime) {
                result = 1;
            } else if (lhsItemStartTime == rhsItemStartTime){
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public int compare(Object x0, Object x1) {
        // Raw Comparator, so any element that is not a LiveItem makes this cast throw.
        return compareItems((LiveItem) x0, (LiveItem) x1);
    }
}
