/*
 * Holds one device list row's TextView; being package-private, it is reachable only from
 * coreservice classes.
 */
package com.ixraren.boxcontroller.coreservice;

import android.widget.TextView;

/**
 * Views of one row of the device list.
 */
class DeviceViewHolder {
    TextView textView;
}
