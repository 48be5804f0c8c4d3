/*
 * Callback with a single method; it receives each page's title string.
 */
package com.zalnera.androidphone.web;

/**
 * Receives the title of each page the web view loads.
 */
public interface TitleListener {

    void onTitleReceived(String title);
}
