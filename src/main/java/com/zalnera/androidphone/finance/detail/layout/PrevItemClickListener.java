/*
 * Click handler for a subset nav item that moves the detail list to the row for that item's page.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;
import android.widget.ListView;

import com.zalnera.androidphone.ui.detail.model.SubsetNavItem;

class PrevItemClickListener implements View.OnClickListener {
    final BaseVodDetailView detailView;
    final SubsetNavItem vodItem;

    PrevItemClickListener(BaseVodDetailView detailView, SubsetNavItem vodItem) {
        this.detailView = detailView;
        this.vodItem = vodItem;
    }

    @Override
    public void onClick(View view) {
        if (detailView.listView != null) {
            // pageIndex is treated as 1-based: page 3 selects list row 2, and page 0 or below
            // leaves the list where it is.
            int page = Integer.valueOf(vodItem.pageIndex);
            if (page > 0) {
                ListView listView = detailView.listView;
                listView.setSelection(page - 1);
            }
        }
    }
}
