/*
 * Callback that hands back one untyped result, and receivers test its runtime type themselves.
 */
package com.zalnera.androidphone.finance.detail.callback;

public interface DataCallback {
    void onResult(Object data);
}
