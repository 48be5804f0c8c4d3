/*
 * Callbacks a screen implements to follow a box through connecting, connected and disconnected.
 */
package com.ixraren.boxcontroller.coreservice;

/**
 * Connection state of the selected box.
 */
public interface ConnectionListener {

    void onConnecting();

    void onConnected(RemoteDevice device);

    void onDisconnected();
}
