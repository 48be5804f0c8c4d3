package com.zalnera.androidphone.finance.detail.callback;

/**
 * Marker for the callbacks a detail section view can be given.
 */
public interface IBaseCallback {
}
