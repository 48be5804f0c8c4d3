/*
 * Callback fired when the player mask hides itself at the end of its countdown.
 */
package com.zalnera.androidphone.finance.detail.layout;

public interface StatusListener {
    public void onHidden();
}
