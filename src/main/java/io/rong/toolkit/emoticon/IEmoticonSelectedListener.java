/*
 * Callback that the emoticon pickers call when the user taps an emoji or a sticker.
 */
package io.rong.toolkit.emoticon;

/**
 * Picks from the emoticon panel. An emoji arrives as its text, or "/DEL" for the delete key.
 */
public interface IEmoticonSelectedListener {

    void onEmojiSelected(String code);

    void onStickerSelected(String pakege, String code);
}
