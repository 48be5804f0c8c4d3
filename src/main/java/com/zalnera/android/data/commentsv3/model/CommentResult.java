package com.zalnera.android.data.commentsv3.model;

/**
 * Base of the answers the comment API hands to a CommentCallback.
 */
public class CommentResult {
}
