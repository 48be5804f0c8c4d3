/*
 * Single-method callback that receives one value of type T.
 */
package com.zalnera.androidphone.utils;

/**
 * Receives data of type T once it is available.
 */
public interface DataCallback<T> {

    void onData(T data);
}
