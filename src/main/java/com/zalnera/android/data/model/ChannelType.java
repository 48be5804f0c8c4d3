/*
 * Adds the topic link to a web page entry.
 */
package com.zalnera.android.data.model;

/**
 * A topic page opened in the category web screen; link is the topic's address.
 */
public class ChannelType extends ChannelItem {
    public String link;

    /**
     * Stores the name as the inherited title, so getTitle returns it.
     */
    public void setName(String name) {
        setTitle(name);
    }
}
