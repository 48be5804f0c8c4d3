package com.zalnera.androidphone.ui.detail.listener;

/**
 * Close listener of the comment list items.
 */
public interface CloseListener extends OnCloseListener {
}
