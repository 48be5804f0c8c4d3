/*
 * Single-method interface, so a lambda can serve as the listener.
 */
package com.zalnera.androidphone.ui.detail.listener;

/**
 * Told when a detail panel (e.g. the replies view) is closed.
 */
public interface OnCloseListener {
    void onClose();
}
