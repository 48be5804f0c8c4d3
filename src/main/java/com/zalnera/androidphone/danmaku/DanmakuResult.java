/*
 * Pairs a parsed DanmakuList with a completion flag.
 */
package com.zalnera.androidphone.danmaku;

public class DanmakuResult {
    public boolean complete;
    public DanmakuList list;
}
