/*
 * Serializable holder for comment text. The getter and setter pass the string through unchanged,
 * so any URL decoding is up to the caller.
 */
package com.zalnera.android.data.commentsv3.model;

import java.io.Serializable;

/**
 * A message-board comment; content arrives URL-encoded.
 */
public class Comment implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
