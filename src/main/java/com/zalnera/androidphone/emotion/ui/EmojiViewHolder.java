/*
 * Per-cell holder that keeps the cell's ImageView together with the owning EmotionLayout.
 */
package com.zalnera.androidphone.emotion.ui;

import android.widget.ImageView;

/**
 * Views of one emotion cell.
 */
class EmojiViewHolder {

    final EmotionLayout layout;
    ImageView imageView;

    EmojiViewHolder(EmotionLayout layout) {
        this.layout = layout;
    }
}
