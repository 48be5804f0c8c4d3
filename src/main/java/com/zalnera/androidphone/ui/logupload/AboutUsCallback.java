package com.zalnera.androidphone.ui.logupload;

/**
 * Log-upload name of the loader callback, so upload callbacks can be handed to the loader.
 */
public interface AboutUsCallback extends com.zalnera.androidphone.ui.ad.AboutUsCallback {
}
