/*
 * Callback type whose single execute method runs an action with no arguments and no result.
 */
package com.zalnera.androidphone.finance.detail.callback;

public interface ActionCallback extends BaseCallback {
    void execute();
}
