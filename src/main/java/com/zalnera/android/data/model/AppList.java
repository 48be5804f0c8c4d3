/*
 * Serializable wrapper around a list of AppInfo, created empty so callers can add to it without a
 * null check.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppList implements Serializable {
    public ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
}
