/*
 * Forwards a tap on the delete cell to the layout's emojiClickListener, which is read at click
 * time. The tap does nothing while no listener is set.
 */
package com.zalnera.androidphone.emotion.ui;

import android.view.View;

/**
 * The delete cell of the emotion grid.
 */
class DeleteClickListener implements View.OnClickListener {

    final EmotionLayout layout;

    DeleteClickListener(EmotionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.emojiClickListener != null) {
            layout.emojiClickListener.onEmojiDelete();
        }
    }
}
