/*
 * Adapts a ListView to ItemsPositionGetter so that positions, counts and child indices leave out
 * header views. Each method reads the ListView again on every call. Whether the list is at its top
 * (first visible position 0) decides if header children are skipped.
 */
package com.zalnera.android.util.listvisibilityutils.scrollutils;

import android.view.View;
import android.widget.ListView;

public class ListViewItemPositionGetter implements ItemsPositionGetter {

    private final ListView listView;

    public ListViewItemPositionGetter(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getChildAt(int position) {
        // At the top, headers fill the first attached children, so with 2 headers item 0 is child
        // 2; otherwise indices pass through unchanged.
        if (listView.getFirstVisiblePosition() == 0) {
            return listView.getChildAt(position + listView.getHeaderViewsCount());
        } else {
            return listView.getChildAt(position);
        }
    }

    @Override
    public int getChildCount() {
        if (listView.getFirstVisiblePosition() == 0) {
            return listView.getChildCount() - listView.getHeaderViewsCount();
        } else {
            return listView.getChildCount();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        int firstVisiblePosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();

        // With 2 headers and the ListView's first visible position at 1, the difference is -1 and
        // is clamped to 0; the last visible position below has no such clamp.
        if (firstVisiblePosition < 0) {
            return 0;
        } else {
            return firstVisiblePosition;
        }
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
    }

    @Override
    public int indexOfChild(View view) {
        if (listView.getFirstVisiblePosition() == 0) {
            return listView.indexOfChild(view) - listView.getHeaderViewsCount();
        } else {
            return listView.indexOfChild(view);
        }
    }
}
