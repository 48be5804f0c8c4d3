/*
 * Plain enum with three constants and no fields or methods.
 */
package com.zalnera.androidphone.danmu;

/**
 * State of the danmu (bullet comment) switch in the player: shown, hidden, or not offered at all.
 */
public enum DanmuConfig {
    ON, OFF, DISABLE
}
