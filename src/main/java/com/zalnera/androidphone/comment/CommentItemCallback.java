/*
 * Declares three no-argument callbacks: an action, a reset and a dismissal.
 */
package com.zalnera.androidphone.comment;

public interface CommentItemCallback {
    public void onAction();
    public void onReset();
    public void onDismiss();
}
