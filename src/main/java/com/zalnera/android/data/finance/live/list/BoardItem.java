/*
 * Adds only the flags field to ActivityBean, so a board can be passed wherever an ActivityBean is
 * expected.
 */
package com.zalnera.android.data.finance.live.list;

import com.zalnera.android.data.finance.jump.ActivityBean;

/**
 * The message board of a live room; opening it jumps like any ActivityBean. The low 8 bits of
 * flags say which parts of the board are shown.
 */
public class BoardItem extends ActivityBean {
    public int flags;
}
