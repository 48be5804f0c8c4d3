/*
 * Single callback for replying to a comment. Implementers supply onCommentSubmitted, and onReply
 * forwards to it.
 */
package com.zalnera.androidphone.comment.listener;

import com.zalnera.android.data.commentsv3.model.CommentItem;

/**
 * Receives the reply action of a comment row.
 */
public interface DramaCommentListener {

    /**
     * originComment is the comment replied to, parentComment the row's comment; showReply asks
     * for the "reply to" hint, landscape for the landscape dialog.
     */
    void onCommentSubmitted(CommentItem originComment, CommentItem parentComment, boolean landscape, boolean showReply);

    /**
     * What the comment rows call to reply; the same as onCommentSubmitted.
     */
    default void onReply(CommentItem replyTo, CommentItem comment, boolean landscape, boolean showReply) {
        // The arguments pass straight through in order: replyTo becomes originComment and comment
        // becomes parentComment. An override of onReply that does not call this method never
        // reaches onCommentSubmitted.
        onCommentSubmitted(replyTo, comment, landscape, showReply);
    }
}
