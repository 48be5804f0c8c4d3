/*
 * Empty marker type shared by callbacks, so one parameter can accept any of them.
 */
package com.zalnera.androidphone.finance.detail.callback;

public interface BaseCallback {
}
