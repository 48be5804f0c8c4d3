/*
 * Caches one chat row's avatar and content views for reuse.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class ChatMessageViewHolder {
    AsyncImageView avatarView;
    TextView contentView;
}
