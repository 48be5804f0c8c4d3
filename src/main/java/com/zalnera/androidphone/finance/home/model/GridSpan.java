/*
 * Pairs a row type id with the number of grid columns a row of that type occupies.
 */
package com.zalnera.androidphone.finance.home.model;

public class GridSpan {

    public int type;

    public int spanSize;

    public GridSpan(int type, int spanSize) {
        this.type = type;
        this.spanSize = spanSize;
    }

}
