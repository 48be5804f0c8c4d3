/*
 * Each method receives the URL of the page whose load started or finished.
 */
package com.zalnera.androidphone.web;

/**
 * Page load events of a CommonWebView, given with loadUrlWithListener.
 */
public interface ShareConfig {

    void onPageStarted(String url);

    void onPageFinished(String url);
}
