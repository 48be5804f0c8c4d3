/*
 * Receives the channel detail requested by VodDetailFragment.loadVodInfo. On success it stores the
 * detail and builds the page in a fixed order: the video list (needs vodInfo), the host
 * notification, the title, the playlist group (needs the video list), then the comments and the
 * uploader lookup. An error brings up the empty view with its retry, and a null detail is ignored.
 * The fragment is held weakly, so results that arrive after it is collected are dropped.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.detail.loader.ChannelDetailListener;

import java.lang.ref.WeakReference;

final class VodInfoCallback implements ChannelDetailListener {
    private WeakReference<VodDetailFragment> fragmentRef;

    public VodInfoCallback(VodDetailFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onError(int stateCode) {
        LogUtils.error("tmorgan load vod info error");
        if(fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().showEmptyView();
        }
    }

    @Override
    public void onSuccess(ChannelListInfo info) {
        if(fragmentRef != null && fragmentRef.get() != null && info != null) {
            fragmentRef.get().vodInfo = info;
            fragmentRef.get().loadVideoList();
            fragmentRef.get().showVodInfo();
            fragmentRef.get().addTitleItem();
            fragmentRef.get().addPlaylistItem();
            fragmentRef.get().loadComments(true);
            fragmentRef.get().loadUploader();
        }
    }
}
