/*
 * Events from SendCommentView: the emotion button, the comment text and the user area.
 */
package com.zalnera.androidphone.comment;

public interface SendCommentCallback {
    public void onEmotionClicked();
    public void onCommentTextClicked();
    public void onUserClicked();
}
