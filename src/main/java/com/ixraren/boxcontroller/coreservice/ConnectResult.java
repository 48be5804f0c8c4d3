/*
 * Immutable holder wrapping one ConnectStatus, the whole outcome of a single connect attempt.
 */
package com.ixraren.boxcontroller.coreservice;

/**
 * Result of a ConnectTask.
 */
public class ConnectResult {

    public final ConnectStatus status;

    public ConnectResult(ConnectStatus status) {
        this.status = status;
    }
}
