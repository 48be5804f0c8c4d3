/*
 * A RemoteDevice built by BroadcastDiscovery from each parsed reply; it adds no state of its own.
 */
package com.ixraren.boxcontroller.coreservice;

import java.net.InetAddress;

/**
 * A box that answered a discovery probe.
 */
public class DiscoveredDevice extends RemoteDevice {

    public DiscoveredDevice(String name, InetAddress address, int port, String mac) {
        super(name, address, port, mac);
    }
}
