/*
 * Three values carried by ConnectResult.status, telling OK apart from two error kinds.
 */
package com.ixraren.boxcontroller.coreservice;

/**
 * Outcome of a connection attempt.
 */
public enum ConnectStatus {
    OK, ERROR_CREATE, ERROR_HANDSHAKE
}
