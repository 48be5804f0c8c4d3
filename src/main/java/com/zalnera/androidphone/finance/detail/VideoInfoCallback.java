/*
 * Handles the result of the channel detail fetch that loadData starts when the video lacks a title
 * or image. Both outcomes end with bindVideo and then requestDataList. On success, the title,
 * image URL and slot URL are first copied into the fragment's shared video; on error, loading goes
 * ahead with whatever the video already had.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.androidphone.finance.detail.loader.ChannelDetailListener;

import java.lang.ref.WeakReference;

final class VideoInfoCallback implements ChannelDetailListener {


    private WeakReference<VideoDetailFragment> ownerRef;

    public VideoInfoCallback(VideoDetailFragment owner) {
        ownerRef = new WeakReference<VideoDetailFragment>(owner);
    }

    @Override
    public void onError(int code) {

        if (ownerRef != null && ownerRef.get() != null) {
            ownerRef.get().bindVideo(ownerRef.get().video);
            ownerRef.get().requestDataList();
        }

    }

    @Override
    public void onSuccess(ChannelListInfo data) {

        // A null success payload does nothing, so neither the banner nor the program list loads on
        // that attempt.
        if (ownerRef != null && ownerRef.get() != null && data != null) {
            ownerRef.get().video.setTitle(data.getTitle());
            ownerRef.get().video.setImageUrl(data.getImgurl());
            ownerRef.get().video.setSlotUrl(data.getSloturl());

            ownerRef.get().bindVideo(ownerRef.get().video);
            ownerRef.get().requestDataList();
        }

    }
}
