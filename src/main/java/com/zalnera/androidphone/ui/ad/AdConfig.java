/*
 * Empty options object; AdLoader.load accepts it but reads nothing from it.
 */
package com.zalnera.androidphone.ui.ad;

/**
 * Options of one ad load; a fresh instance asks for the defaults.
 */
public class AdConfig {

    public AdConfig() {
    }
}
