/*
 * Immutable pair of the token text a panel cell inserts and the drawable resource id it displays,
 * both fixed at construction.
 */
package com.zalnera.androidphone.emotion.model;

/**
 * One cell of the emotion panel: the text token it inserts and the image it shows.
 */
public class EmojiItem {

    private final String text;
    private final int imageResId;

    public EmojiItem(String text, int imageResId) {
        this.text = text;
        this.imageResId = imageResId;
    }

    public String getText() {
        return text;
    }

    public int getImageResId() {
        return imageResId;
    }
}
