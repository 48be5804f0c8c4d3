/*
 * Receives the program-list load result and forwards it to a weakly held fragment, so a pending
 * load does not keep a destroyed fragment alive. Non-empty data goes to onDataReceived; null or
 * empty data shows the empty view.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.androidphone.finance.detail.loader.LiveParadeListener;

import java.lang.ref.WeakReference;
import java.util.List;

final class DataCallback implements LiveParadeListener {


    private WeakReference<VideoDetailFragment> ownerRef;

    public DataCallback(VideoDetailFragment owner) {
        this.ownerRef = new WeakReference<VideoDetailFragment>(owner);
    }

    @Override
    public void onLoaded(List<LiveSelection> data) {
        if (ownerRef != null && ownerRef.get() != null) {
            if (data != null && data.size() > 0) {
                ownerRef.get().onDataReceived(data);
            } else {
                ownerRef.get().showEmptyView();
            }
            // Runs on both paths, so the page counts as loaded even when nothing was found.
            ownerRef.get().markLoaded();
        }
    }
}
