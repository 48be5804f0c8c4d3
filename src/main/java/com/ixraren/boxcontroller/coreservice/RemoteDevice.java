/*
 * Value object for one box. Name, address, port and MAC are fixed at construction. index and
 * connected are mutable display state that InitialActivity sets while listing and connecting.
 */
package com.ixraren.boxcontroller.coreservice;

import java.net.InetAddress;

/**
 * A TV box that can be controlled: its name, address and control port, MAC, and whether this
 * phone is connected to it. index tells apart boxes with the same name (0 for the first).
 */
public class RemoteDevice {

    private final String name;
    private final InetAddress address;
    private final int port;
    private final String mac;
    /**
     * 0 for the first box of a name, otherwise 2, 3 and so on, as InitialActivity.onDeviceFound
     * assigns it; never 1.
     */
    private int index;
    /**
     * Starts false; InitialActivity sets it for exactly the connected instance and clears it on
     * disconnect.
     */
    private boolean connected;

    public RemoteDevice(String name, InetAddress address, int port, String mac) {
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Same box: same MAC when both are known, else same address and port.
     */
    public boolean isSameDevice(RemoteDevice other) {
        if (other == null) {
            return false;
        }
        // The MAC decides only when both sides have a non-empty one, so a box whose address
        // changed is still matched by MAC, ignoring case.
        if (mac != null && mac.length() > 0 && other.mac != null && other.mac.length() > 0) {
            return mac.equalsIgnoreCase(other.mac);
        }
        // Otherwise address and port must both match; a null address of its own never matches, and
        // one side lacking a MAC lands here even if the other has one.
        return address != null && address.equals(other.address) && port == other.port;
    }
}
