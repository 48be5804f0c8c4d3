/*
 * Receives a loaded ChannelListInfo, or an error code on failure.
 */
package com.zalnera.androidphone.finance.detail.loader;

import com.zalnera.android.data.model.ChannelListInfo;

/**
 * 回调。
 */
public interface ChannelDetailListener {
    public void onSuccess(ChannelListInfo info);

    public void onError(int errorCode);
}
