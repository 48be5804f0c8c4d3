/*
 * Delivers channel-detail results from worker tasks to the loader's listener on the thread this
 * handler belongs to.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.ChannelListInfo;

class ChannelDetailHandler extends Handler {
    final ChannelDetailLoader loader;

    ChannelDetailHandler(ChannelDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message m) {
        // A message whose arg1 differs from the loader's current requestCounter belongs to a
        // superseded load and is dropped, and every message is dropped when there is no listener.
        if (m != null && loader.listener != null && m.arg1 == loader.requestCounter) {
            switch (m.what) {
                case 1:
                    // what 1 carries the ChannelListInfo in obj, and what 2 reports failure with
                    // code 0.
                    loader.listener.onSuccess((ChannelListInfo) m.obj);
                    break;

                case 2:
                    // handle error
                    loader.listener.onError(0);
                    break;
            }
        }
    }

}
