/*
 * Callback for a video detail screen that covers refresh requests, a chosen video and view clicks,
 * plus the comment events it inherits from DramaCommentListener.
 */
package com.zalnera.androidphone.finance.detail.callback;

import android.view.View;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;

public interface VodDetailCallback extends DramaCommentListener, BaseCallback {
    void refresh();

    void onVideoSelected(Video vid);

    void onViewClick(View v);
}
