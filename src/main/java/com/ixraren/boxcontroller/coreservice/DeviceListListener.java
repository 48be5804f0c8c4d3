/*
 * Callbacks a screen implements to receive the boxes found while searching, the end of a search,
 * and box renames.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Message;

/**
 * Events of a device search.
 */
public interface DeviceListListener {

    void onDeviceFound(DiscoveredDevice device);

    void onSearchFinished();

    /**
     * A box reported a new name; msg data holds "deviceName" and "ipAddress".
     */
    void onDeviceNameChanged(Message msg);
}
