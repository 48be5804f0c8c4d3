/*
 * Plain data holder pairing an entry type and timestamp with a password string.
 */
package com.zalnera.androidphone.ui.live.model;

public class LiveEntry {
    public int type;
    public long timestamp;
    public String password;

}
