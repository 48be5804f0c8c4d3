package com.zalnera.androidphone.web;

/**
 * A page load listener that can be passed to CommonWebView.loadUrlWithListener.
 */
public interface PageLoadListener extends ShareConfig {
}
