/*
 * Builds a screen in code: a vertical layout with a title, an empty-state text and a list, then
 * installs it as the activity's content.
 */
package com.zalnera.androidphone.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The list screens built in code (downloads, local videos, watch history): a centred title, then
 * the list, with a text in its place while it is empty.
 */
public final class ListPage {

    private ListPage() {
    }

    /** Makes the page the activity's content; returns its list, showing adapter. */
    public static ListView show(Activity activity, CharSequence title, CharSequence emptyText, ListAdapter adapter) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the current density, e.g. 24px at density 2.0; applied
        // above and below the title only.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        titleView.setPadding(0, pad, 0, pad);
        root.addView(titleView);

        TextView empty = new TextView(activity);
        empty.setText(emptyText);
        empty.setGravity(Gravity.CENTER);
        // Empty text and list both take height 0 with weight 1, so whichever of them is visible
        // fills the space under the title.
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // AdapterView shows the empty view and hides the list while the adapter has no items, and
        // swaps back when it has some.
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(root);
        return listView;
    }
}
