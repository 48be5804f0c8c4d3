/*
 * Runnable that closes one streaming session through PPStreamingSDK when it runs, so the close can
 * be handed to another thread. The stream id is fixed at construction.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.streamingsdk.PPStreamingSDK;

class CloseStreamTask implements Runnable {
    final StreamingManager owner;
    final long streamId;

    CloseStreamTask(StreamingManager owner, long streamId) {
        this.owner = owner;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        PPStreamingSDK.CloseInfo closeInfo = new PPStreamingSDK.CloseInfo();
        closeInfo.closeType = 1;
        closeInfo.param = "0";
        PPStreamingSDK.closeStreaming(streamId, closeInfo);
    }

}
