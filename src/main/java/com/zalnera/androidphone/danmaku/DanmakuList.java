/*
 * One parsed batch of danmaku: a name, start, end and current timestamps, and its entries.
 */
package com.zalnera.androidphone.danmaku;

import java.util.List;

public class DanmakuList {
    public String name;
    
    /** 切分弹幕播放开始时间戳 */
    public long start;
    
    /**  切分弹幕播放结束时间戳 */
    public long end;
    
    /**  当前时间戳 */
    public long timestamp;
    
    public List<DanmakuComment> items;
}
