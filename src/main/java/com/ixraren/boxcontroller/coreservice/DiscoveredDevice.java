package com.ixraren.boxcontroller.coreservice;

import java.net.InetAddress;

/**
 * A box that answered a discovery probe.
 */
public class DiscoveredDevice {

    private final String name;
    private final InetAddress address;
    private final int port;
    private final String mac;

    public DiscoveredDevice(String name, InetAddress address, int port, String mac) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getMac() {
        return mac;
    }

    public RemoteDevice toRemoteDevice() {
        return new RemoteDevice(name, address, port, mac);
    }
}
