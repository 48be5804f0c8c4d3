/*
 * Success has no payload; failure gets a numeric error code.
 */
package com.zalnera.android.data.commentsv3;

/**
 * Answer of sending a comment or reply, delivered on the main thread.
 */
public interface CommentSendCallback {
    void onSendSuccess();

    void onSendFailure(int errorCode);
}
