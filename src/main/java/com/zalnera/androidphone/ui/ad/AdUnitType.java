/*
 * Passed as an array to AdLoader.load, which answers with no ad whichever units are named.
 */
package com.zalnera.androidphone.ui.ad;

/**
 * Kinds of ad unit a screen can ask the loader for.
 */
public enum AdUnitType {
    UNIT_COMMON,
    UNIT_SERVER_RECOMMEND,
    UNIT_SERVER_LIST,
    UNIT_PLAYER,
    UNIT_SDK,
    UNIT_SPEED
}
