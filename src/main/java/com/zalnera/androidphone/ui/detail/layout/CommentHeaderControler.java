/*
 * Owns a single FrameLayout header row in a ListView. init adds it once, and setHeader with its
 * aliases swaps the header's only child. Calls made before init find no header and do nothing.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A header row of a comment list that can hold one view (an empty or loading notice). It is added
 * to the list once and then only refilled.
 */
public class CommentHeaderControler {

    private final Context context;
    private final ListView listView;
    private FrameLayout header;

    public CommentHeaderControler(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /** Adds the (empty) header to the list; later calls do nothing. */
    public void init() {
        // Repeated init or initHeader calls add nothing. A null list leaves header null, so later
        // setHeader calls stay no-ops.
        if (header != null || listView == null) {
            return;
        }
        header = new FrameLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added with null data and isSelectable false, so the header row does not respond as a
        // selectable list item.
        listView.addHeaderView(header, null, false);
    }

    /** Same as init. */
    public void initHeader() {
        init();
    }

    /** Shows view in the header; null empties it. */
    public void setEmptyView(View view) {
        setHeader(view);
    }

    /** Same as setHeader. */
    public void showView(View view) {
        setHeader(view);
    }

    /** Same as setHeader. */
    public void update(View view) {
        setHeader(view);
    }

    public void setHeader(View view) {
        if (header == null) {
            return;
        }
        // Old content is cleared first, so the header holds at most one view at a time.
        header.removeAllViews();
        if (view != null) {
            // addView throws IllegalStateException for a view that already has a parent, so a view
            // still attached elsewhere is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            header.addView(view);
        }
    }
}
