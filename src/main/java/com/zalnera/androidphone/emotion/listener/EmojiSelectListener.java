/*
 * Callback for the emotion grid. A cell tap passes its item, and the delete cell signals a
 * removal.
 */
package com.zalnera.androidphone.emotion.listener;

import com.zalnera.androidphone.emotion.model.EmojiItem;

/**
 * Taps on the emotion panel.
 */
public interface EmojiSelectListener {

    void onEmojiSelected(EmojiItem item);

    void onEmojiDelete();
}
