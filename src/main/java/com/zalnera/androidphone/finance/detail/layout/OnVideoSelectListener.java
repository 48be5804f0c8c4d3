/*
 * Callback a vod detail view uses to report a chosen video or a back click.
 */
package com.zalnera.androidphone.finance.detail.layout;

import com.zalnera.android.data.model.Video;

public interface OnVideoSelectListener {
    void onVideoSelected(Video video);

    void onBackClicked();
}
