package com.zalnera.androidphone.finance.social.follow.callback;

import com.zalnera.android.data.finance.live.list.LiveAnchor;

/**
 * Result of a follow or unfollow, told on the UI thread.
 */
public interface FollowCallback {

    /**
     * @param followed 1 when following was asked, 0 for unfollowing
     * @param message  text to show the user
     */
    void onFollowFailed(int followed, String message);

    void onFollowSucceeded(LiveAnchor anchor);
}
