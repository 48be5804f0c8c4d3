/*
 * Generic callback that reports a success flag, a message and a typed result.
 */
package com.zalnera.androidphone.ui.login;

/**
 * 回调函数
 */
public interface ResultCallback<T> {
    void onResult(boolean successFlag, String message, T result);
}
