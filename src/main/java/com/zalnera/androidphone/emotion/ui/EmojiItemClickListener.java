/*
 * Bound to one EmojiItem. On tap it hands the item to the layout's emojiClickListener, read at
 * click time, so a listener set later still applies and a null one ignores the tap.
 */
package com.zalnera.androidphone.emotion.ui;

import android.view.View;

import com.zalnera.androidphone.emotion.model.EmojiItem;

/**
 * An emotion cell of the grid.
 */
class EmojiItemClickListener implements View.OnClickListener {

    final EmotionLayout layout;
    final EmojiItem item;

    EmojiItemClickListener(EmotionLayout layout, EmojiItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (layout.emojiClickListener != null) {
            layout.emojiClickListener.onEmojiSelected(item);
        }
    }
}
