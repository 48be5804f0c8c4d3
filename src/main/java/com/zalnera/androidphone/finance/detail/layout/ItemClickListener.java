/*
 * Passes the video at the clicked list position to the view's callback; the click is ignored when
 * the callback or the video list is null.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FinanceShortVodDetailView view;

    ItemClickListener(FinanceShortVodDetailView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        if (view.callback != null && view.videos != null) {
            view.callback.onVideoSelected(view.videos.get(position));
        }
    }
}
