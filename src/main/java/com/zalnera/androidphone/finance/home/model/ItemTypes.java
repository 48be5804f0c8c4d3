/*
 * Shared row kinds for the home grid: slide, header and wide cell span two columns, while a plain
 * cell spans one.
 */
package com.zalnera.androidphone.finance.home.model;

public class ItemTypes {

    public static final GridSpan SLIDE = new GridSpan(0, 2);

    public static final GridSpan HEADER = new GridSpan(1, 2);

    public static final GridSpan WIDE_CELL = new GridSpan(2, 2);

    public static final GridSpan CELL = new GridSpan(3, 1);

}
