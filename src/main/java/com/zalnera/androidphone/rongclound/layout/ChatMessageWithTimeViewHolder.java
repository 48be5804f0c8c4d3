/*
 * Caches the avatar, title and time views of a timestamped chat row.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class ChatMessageWithTimeViewHolder {
    AsyncImageView avatarView;
    TextView titleView;
    TextView timeView;
}
